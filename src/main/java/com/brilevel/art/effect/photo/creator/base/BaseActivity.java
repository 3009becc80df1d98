package com.brilevel.art.effect.photo.creator.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.art.effect.photo.creator.R;

/**
 * Base of every screen: once the content view is set, the setup steps run once, in order, and
 * each screen overrides the steps it needs.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void setContentView(int layoutResID) {
        // The steps run after the layout is inflated, so findViews can look up its views.
        super.setContentView(layoutResID);
        // Order matters: objects, then views, then listeners on those views, then data, then
        // actions. Only this overload runs the steps, and every call runs them again.
        initObjects();
        initViews();
        initListeners();
        initData();
        initActions();
    }

    /**
     * Step one binds the screen's objects; screens name it bindActivity or initActivity too.
     */
    public void initObjects() {
        bindActivity();
        initActivity();
    }

    public void bindActivity() {
    }

    public void initActivity() {
    }

    /**
     * Step two finds the views; some screens name it findViews.
     */
    public void initViews() {
        findViews();
    }

    public void findViews() {
    }

    /**
     * Step three sets the listeners; some screens name it setClickListeners.
     */
    public void initListeners() {
        setClickListeners();
    }

    public void setClickListeners() {
    }

    public void initData() {
    }

    public void initActions() {
    }

    /**
     * The transition played after a new screen is started.
     */
    public void applyTransition() {
        // Takes effect only when called right after startActivity.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The transition played when a screen finishes.
     */
    public void finishScreen() {
        // Takes effect only when called right after finish.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Empty by default, so screens handle only the clicks they register.
     */
    @Override
    public void onClick(View view) {
    }
}
