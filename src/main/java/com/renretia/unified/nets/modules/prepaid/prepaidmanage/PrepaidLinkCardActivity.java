/*
 * Activity that decides, on creation, which fragment to show in a single container. onCreate reads
 * the tutorial flag from the intent. It then either shows a login fragment and waits for its
 * account result, shows the link-card fragment when the intro preference is already set, or shows
 * the intro fragment first. Every path passes the same tutorial flag on.
 */
package com.renretia.unified.nets.modules.prepaid.prepaidmanage;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ui.BaseDialogActivity;

import com.renretia.unified.nets.UserSessionManager;

import prepaid3.PrepaidManageFragment;

import cardlink.ui.LinkCardFragment;

import app.base.dialog.LoginFragment;

public final class PrepaidLinkCardActivity extends BaseDialogActivity {
    public static final int DEFAULT_VALUE = 0;
    
    public PrepaidLinkCardActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        // Defaults to false when the launching intent carries no tutorial extra.
        boolean needShowTutorial = getIntent().getBooleanExtra("tutorial", false);
        UserSessionManager session = UserSessionManager.instance;
        // A null session skips the login step and falls through to the intro check.
        if (session != null && !session.isLoggedIn()) {
            // ask the user to log in first and continue once the account result arrives
            getSupportFragmentManager().setFragmentResultListener("ACCOUNT_REQUEST", this,
                    (requestKey, result) -> showTutorialFragment(needShowTutorial));
            // The result listener is registered before the login fragment is shown. When a result
            // arrives under ACCOUNT_REQUEST, it calls showTutorialFragment with the flag read
            // above.
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Bundle loginArgs = new Bundle();
            loginArgs.putInt("args.ARG_CONTAINER_ID", 2131296700);
            loginArgs.putInt("args.ARG_CONTENT_MESSAGE", 2131820601);
            loginArgs.putBoolean("args.ARG_SHOULD_DISMISS", true);
            loginArgs.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", null);
            loginArgs.putBoolean("args.ARG_AUTO_START_OBLAVO", false);
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setArguments(loginArgs);
            BaseDialogActivity.showFragmentWithDefaults(this, supportFragmentManager, 2131296700, loginFragment, false, 16);
            // Returning here leaves the rest of the flow to that result listener.
            return;
        }
        UserSessionManager currentSession = UserSessionManager.instance;
        // With a null session the preference is never read, so the intro fragment is shown.
        if (currentSession != null && com.renretia.unified.nets.utils.AppPreferences.getInstance(currentSession.context).preferences
                .getBoolean("com.obvotix.nets.reader.prefs.PREF_VISIT_INTRO_NPC", false)) {
            showTutorialFragment(needShowTutorial);
            return;
        }
        // intro has not been visited yet
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        PrepaidManageFragment introFragment = new PrepaidManageFragment();
        Bundle introArgs = new Bundle();
        introArgs.putInt("args.ARG_CONTAINER_ID", 2131296700);
        introArgs.putBoolean("args.ARG_NEED_SHOW_TUTORIAL", needShowTutorial);
        introFragment.setArguments(introArgs);
        BaseDialogActivity.showFragment(supportFragmentManager, 2131296700, introFragment, false, true);
    }
    
    /**
     * Shows the link-card fragment in the shared container. It is called directly from onCreate,
     * or later from the account result listener.
     */
    public final void showTutorialFragment(boolean needShowTutorial) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        LinkCardFragment linkCardFragment = new LinkCardFragment();
        Bundle args = new Bundle();
        args.putInt("args.ARG_CONTAINER_ID", 2131296700);
        args.putBoolean("args.ARG_NEED_SHOW_TUTORIAL", needShowTutorial);
        linkCardFragment.setArguments(args);
        BaseDialogActivity.showFragment(supportFragmentManager, 2131296700, linkCardFragment, false, true);
    }
}
