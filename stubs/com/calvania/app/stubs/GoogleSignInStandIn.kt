package com.calvania.app.stubs

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.api.services.drive.DriveScopes
import org.robolectric.Shadows.shadowOf

/**
 * STAND-IN, not Google's sign-in: plays Google's account picker for the sign-in intent the app started. It
 * answers that request with RESULT_OK and a test account granted the Drive app-data scope, in the extras that
 * GoogleSignIn.getSignedInAccountFromIntent reads.
 */
object GoogleSignInStandIn {
    const val TEST_ACCOUNT = "backup.tester@example.com"

    fun answer(activity: Activity, email: String = TEST_ACCOUNT) {
        val shadow = shadowOf(activity)
        val request = checkNotNull(shadow.nextStartedActivityForResult) { "The app started no sign-in" }
        val account = GoogleSignInAccount.fromAccountAndScopes(Account(email, "com.google"), Scope(DriveScopes.DRIVE_APPDATA))
        val answer = Intent()
            .putExtra("googleSignInAccount", account)
            .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, answer)
    }
}
