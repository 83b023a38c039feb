/*
 * Hosts the login screen. It inflates an app-bar layout with a content frame and sends the
 * toolbar's navigation button to back navigation. It then puts a LoginFragment into the frame and
 * passes on the caller's "fromActivity" extra as a fragment argument.
 */
package com.seltaria.pancakerecipes

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.recipes.BoolIds
import app.recipes.IntegerIds
import app.recipes.LoginFragment
import app.ui.binding.AppBarFrameBinding

class RegistrationActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so setupToolbar can only run after inflation.
     */
    private lateinit var binding: AppBarFrameBinding

    private fun setupToolbar() {
        binding.toolbar.setTitleTextAppearance(this, IntegerIds.toolbarTextAppearance)
        binding.toolbar.setNavigationOnClickListener{
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lock the screen to portrait unless the resources allow rotation
        if (!resources.getBoolean(BoolIds.allow_rotation)) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = AppBarFrameBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)


        setupToolbar()

        // This is null when the caller set no extra, and the null is passed on unchanged.
        val fromActivity = intent.getStringExtra("fromActivity")

        val fragment: Fragment = LoginFragment()

        val args = Bundle()
        args.putString("fromActivity", fromActivity)

        fragment.arguments = args

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace drops whatever fragment the frame already holds. onCreate does not check
        // savedInstanceState, so after recreation a new LoginFragment replaces the restored one.
        fragmentTransaction.replace(binding.contentFrame.id, fragment).commit()

    }
}
