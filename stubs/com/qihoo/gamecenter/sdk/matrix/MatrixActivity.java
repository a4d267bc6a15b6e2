// Stand-in for the 360 game SDK's login and pay screen, which thirdSDK/QihooSDK starts for a
// result (request 101 login, 100 pay). It answers cancelled with no data: Card then falls back to
// guest login, and the pay stays unpaid. A test hands the answer it wants to Card's
// onActivityResult itself.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.os.Bundle;

public class MatrixActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
