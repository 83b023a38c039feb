/*
 * Presents a sign-in screen that offers Google, Facebook and email/password sign-in through
 * Firebase Authentication. The Google and Facebook flows start an external activity, and its
 * result arrives in onActivityResult, which hands it either to the Google account handler or to
 * the Facebook callback manager; each then turns the provider token into a Firebase credential.
 * Email login and registration run in a bottom-sheet dialog that is built on demand into the
 * shared emailDialog field, and both the success and the error paths close it. None of the flows
 * navigates away itself: an auth-state listener, registered between onStart and onStop, presses
 * back on the host activity once a user is signed in. The lateinit fields are filled in onAttach,
 * onCreate and onCreateView, so every helper depends on those callbacks having run first.
 */
package app.recipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.app.Dialog
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.binding.InputFormBinding
import app.ui.binding.LoginScrollBinding
import com.seltaria.pancakerecipes.HomeActivity
import com.seltaria.pancakerecipes.RegistrationActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest

class LoginFragment : Fragment() {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: LoginScrollBinding? = null
    private lateinit var rootView: View
    /**
     * Filled from the "fromActivity" argument in onCreate. "Recipe" selects the recipe login text
     * and the RegistrationActivity branch of the auth listener; any other value, including empty,
     * selects HomeActivity.
     */
    private var fromActivity:String = ""
    private lateinit var mAuthListener: FirebaseAuth.AuthStateListener
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * onActivityResult compares each result's request code with this value; a match is treated as
     * Google sign-in and every other code is forwarded to the Facebook callback manager.
     */
    private var googleSignInRequestCode = 1
    private lateinit var mCallbackManager:CallbackManager
    /**
     * Replaced each time a login or register dialog is shown, so the dismiss and keyboard helpers
     * always act on the most recently built dialog.
     */
    private lateinit var emailDialog:Dialog
    private lateinit var con:Context
    /**
     * Set in the Facebook onSuccess callback just before handleFacebookToken runs, which reads it
     * only after Firebase sign-in succeeds.
     */
    private lateinit var imageForFacebook:Uri
    private lateinit var mActivity:FragmentActivity

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Leaves emailDialog alone, so the Google and Facebook paths can use it even when no email
     * dialog was ever built.
     */
    private fun showErrorSnackbar(message: String){
        val view: View = mActivity.findViewById(android.R.id.content)
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Hides the dialog's keyboard while its window still has focus, then dismisses the dialog so
     * the snackbar appears over the activity content.
     */
    private fun showErrorMessage(message: String){

        hideDialogKeyboard()
        emailDialog.dismiss()
        val view: View = mActivity.findViewById(android.R.id.content)
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()

    }



    private fun startGoogleSignIn(){

        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, googleSignInRequestCode)

    }

    /**
     * Success only closes the dialog; leaving the screen is left to mAuthListener once Firebase
     * reports the signed-in user. A failure whose exception is null shows nothing and leaves the
     * dialog open.
     */
    private fun loginWithEmail(email:String, password:String){

        val task=auth.signInWithEmailAndPassword(email, password)
        task.addOnCompleteListener (mActivity) { task ->
            if (!task.isSuccessful) {
                if (task.exception!=null){
                    showErrorMessage(task.exception!!.localizedMessage!!.toString())
                }

            }
            else{

                emailDialog.dismiss()
                hideKeyboard()

            }

        }

    }

    /**
     * Checks email, then password, then name, and reports only the first empty one; with all three
     * empty, only the email-required message appears. The parameter order (name, email, password)
     * differs from registerWithEmail's (email, password, name).
     */
    private fun validateAndRegister(name:String, email:String, password:String){

        if (email.isNotEmpty()) {

            if (password.isNotEmpty()) {

                if (name.isNotEmpty()){

                    registerWithEmail(email, password, name)


                }
                else{

                    showErrorMessage(getText(StringIds.nameRequired) as String)

                }

            } else {
                showErrorMessage(getText(StringIds.passwordRequired) as String)
            }
        } else {
            showErrorMessage(getText(StringIds.emailRequired) as String)
        }


    }

    /**
     * Acts on the activity's focused view, so it is called after the dialog closes, or before it
     * opens, rather than for fields inside the dialog.
     */
    private fun hideKeyboard(){

        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only hide when the focused view has a window token
        if (mActivity.currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(mActivity.currentFocus!!.windowToken, 0)
        }

    }

    /**
     * A dialog's focused field belongs to the dialog's own window, not to the activity's
     * currentFocus, so the focused view is looked up through emailDialog.window.
     */
    private fun hideDialogKeyboard(){

        val imm:InputMethodManager = emailDialog.window!!
            .decorView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view:View?=emailDialog.window!!.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

    }

    /**
     * On success the display name is set with a second request, and the dialog closes without
     * waiting for that update to finish.
     */
    private fun registerWithEmail(email:String, password:String, name:String){

        val task=auth.createUserWithEmailAndPassword(email, password)
        task.addOnCompleteListener(mActivity) { task ->

            if (task.isSuccessful) {
                val profileUpdates = UserProfileChangeRequest.Builder()
                    .setDisplayName(name)
                    .build()

                // A successful createUserWithEmailAndPassword signs the new account in, so
                // currentUser here is that account.
                auth.currentUser!!.updateProfile(profileUpdates)
                    .addOnCompleteListener { task1 ->
                        if (task1.isSuccessful) {
                            Log.d("", "User profile updated.")
                        }
                    }


                emailDialog.dismiss()
                hideKeyboard()

            } else {

                if (task.exception!=null){
                    showErrorMessage(task.exception!!.localizedMessage!!.toString())
                }

            }


        }

    }

    private fun firebaseAuthWithGoogle(idToken: String) {

        // The access token is null because gso in onCreate asks only for an ID token.
        val credential= GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {

                    // Keeps the Google ID token under key "id" in the private "googlesign"
                    // preferences; apply writes it asynchronously.
                    val sharedPreferences:SharedPreferences= mActivity.getSharedPreferences("googlesign",Context.MODE_PRIVATE)!!
                    val editor:SharedPreferences.Editor=sharedPreferences.edit()
                    editor.putString("id", idToken)
                    editor.apply()


                } else {
                    showErrorSnackbar(task.exception!!.localizedMessage!!.toString())
                }
            }

    }

    private fun handleFacebookToken(token: AccessToken) {

        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->

                if (!task.isSuccessful) {

                    showErrorSnackbar(task.exception!!.localizedMessage!!.toString())


                }
                else{
                    val user=auth.currentUser
                    // The photo comes from imageForFacebook, built from the Facebook user id in
                    // onSuccess.
                    val profileUpdates= UserProfileChangeRequest.Builder()
                        .setPhotoUri(imageForFacebook)
                        .build()

                    // The result of the profile update is not checked.
                    user?.updateProfile(profileUpdates)?.addOnCompleteListener {
                    }
                }

            }

    }

    /**
     * In the register form, firstInput holds the email, secondInput the password and thirdInput
     * the name, matching the argument order passed to validateAndRegister below.
     */
    private fun showRegisterDialog(){

        emailDialog=BottomSheetDialog(con)

        val bindDialog=InputFormBinding.inflate(layoutInflater)
        val layout=bindDialog.root
        emailDialog.setContentView(layout)

        emailDialog.setCancelable(true)
        // Forces the sheet fully open so every field and the button show without dragging; this
        // relies on the Material design_bottom_sheet view existing after setContentView.
        val bottomSheet=emailDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).state=BottomSheetBehavior.STATE_EXPANDED

        // Done on the password field submits just like the button; returning true consumes the
        // action, and false lets other IME actions behave as usual.
        bindDialog.secondInput.setOnEditorActionListener{_, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                validateAndRegister(bindDialog.thirdInput.text.toString(), bindDialog.firstInput.text.toString(), bindDialog.secondInput.text.toString())
                return@setOnEditorActionListener true

            }
            false;
        }

        bindDialog.button.setOnClickListener {

            validateAndRegister(bindDialog.thirdInput.text.toString(), bindDialog.firstInput.text.toString(), bindDialog.secondInput.text.toString())

        }

        hideKeyboard()
        emailDialog.show()

    }

    /**
     * Reuses the register layout, renames the title and button, and hides the name field, so only
     * email and password remain.
     */
    private fun showLoginDialog(){

        emailDialog=BottomSheetDialog(con)

        val bindDialog=InputFormBinding.inflate(layoutInflater)
        val layout=bindDialog.root
        emailDialog.setContentView(layout)

        emailDialog.setCancelable(true)
        val bottomSheet=emailDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).state=BottomSheetBehavior.STATE_EXPANDED

        bindDialog.button.text=getString(StringIds.accountDialogTitle)
        bindDialog.titleText.text=getString(StringIds.accountDialogTitle)
        bindDialog.thirdInput.visibility=View.GONE

        bindDialog.secondInput.setOnEditorActionListener{_, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                if (bindDialog.firstInput.length()>0) {

                    if (bindDialog.secondInput.length()>0){

                        loginWithEmail(bindDialog.firstInput.text.toString().trim { it <= ' ' }, bindDialog.secondInput.text.toString())

                    }
                    else{

                        showErrorMessage(getText(StringIds.passwordRequired) as String)

                    }

                } else {
                    showErrorMessage(getText(StringIds.emailRequired) as String)
                }

                return@setOnEditorActionListener true

            }
            false;
        }

        bindDialog.button.setOnClickListener {

            if (bindDialog.firstInput.length()>0) {

                if (bindDialog.secondInput.length()>0){

                    loginWithEmail(bindDialog.firstInput.text.toString().trim { it <= ' ' }, bindDialog.secondInput.text.toString())

                }
                else{

                    showErrorMessage(getText(StringIds.passwordRequired) as String)

                }

            } else {
                showErrorMessage(getText(StringIds.emailRequired) as String)
            }

        }

        hideKeyboard()
        emailDialog.show()

    }


    /**
     * Firebase calls the listener once when it is registered, so an already signed-in user is sent
     * back as soon as the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        auth.addAuthStateListener(mAuthListener)
    }

    override fun onStop() {
        // Removed before super.onStop so that sign-in changes after the screen stops don't trigger
        // navigation.
        auth.removeAuthStateListener(mAuthListener)
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == googleSignInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d("", "firebaseAuthWithGoogle:" + account.id)
                firebaseAuthWithGoogle(account.idToken!!)


            } catch (e: ApiException) {
                Log.w("TAG", "Google sign in failed", e)
                showErrorSnackbar(e.localizedMessage ?: e.toString())
            }
        } else {
            // Pass the activity result back to the Facebook SDK
            mCallbackManager.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept in a field so the completion listeners and helpers can reach the activity without
        // calling requireActivity each time.
        mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        con=requireContext()

        val bundle=arguments
        // A missing bundle or key both give an empty string.
        fromActivity=bundle?.getString("fromActivity", "")?:""

        auth = FirebaseAuth.getInstance()

        // The ID token requested here is what firebaseAuthWithGoogle later exchanges for a
        // Firebase credential.
        val gso= GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(StringIds.webClientId))
            .requestEmail()
            .build()
        googleSignInClient= GoogleSignIn.getClient(con, gso)
        FacebookSdk.sdkInitialize(con)

        // This listener is the only place that leaves the screen after any sign-in method
        // succeeds; it fires whenever a non-null user appears, whichever flow signed them in.
        mAuthListener=FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser

            if (user != null) {
                if (fromActivity=="Recipe") {

                    (activity as RegistrationActivity).onBackPressed()

                }
                else{

                    (activity as HomeActivity).onBackPressed()

                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        _binding = LoginScrollBinding.inflate(inflater, container, false)
        rootView = binding.root

        binding.secondCard.setOnClickListener {

            startGoogleSignIn()

        }

        // Must exist before any Facebook result arrives, since onActivityResult forwards every
        // non-Google result to it.
        mCallbackManager = CallbackManager.Factory.create()
        binding.facebookLoginButton.setPermissions("email", "public_profile")
        binding.facebookLoginButton.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {

            override fun onCancel() {
            }
            override fun onError(exception: FacebookException) {

            }

            override fun onSuccess(result: LoginResult) {

                imageForFacebook=Uri.parse("https://graph.facebook.com/" + result.accessToken.userId + "/picture?type=large")
                handleFacebookToken(result.accessToken)

            }
        })

        binding.firstCard.setOnClickListener {

            // The card is a second trigger for the Facebook button, so both go through the same
            // registered callback.
            binding.facebookLoginButton.performClick()

        }

        binding.loginSecondButton.setOnClickListener {

            showRegisterDialog()

        }

        binding.loginFirstButton.setOnClickListener {

            showLoginDialog()



        }

        // Only the "Recipe" origin changes this text; any other origin keeps the layout's default.
        if (fromActivity=="Recipe"){

            binding.loginSecondText.text=getString(StringIds.recipeLoginText)

        }

        binding.loginFirstText.setOnClickListener {

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://cookbook.example/fb-privacy-policy.html")))

        }

        return rootView

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected while the fragment instance stays
        // alive.
        _binding = null
    }



}
