package com.melvarix.android.kodkielce;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.e;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PreferenceActivity that routes content views, the menu inflater, the action bar and lifecycle
 * events through the object held in delegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private e delegate;

    public AppCompatPreferenceActivity() {
    }

    /**
     * Created on first use; every later call reuses the same instance.
     */
    private e getDelegate() {
        if (this.delegate == null) {
            this.delegate = e.a(this, null);
        }

        return this.delegate;
    }

    public android.support.v7.app.a getSupportActionBar() {
        return this.getDelegate().a();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().b(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getDelegate().b();
    }

    public void invalidateOptionsMenu() {
        this.getDelegate().f();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().a(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // These two delegate calls run before super.onCreate. The other lifecycle methods call
        // super first and the delegate after.
        this.getDelegate().h();
        this.getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getDelegate().g();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().b(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().e();
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().d();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().a(title);
    }

    /**
     * All three setContentView forms go to the delegate and never reach PreferenceActivity's own
     * versions.
     */
    public void setContentView(int layoutResID) {
        this.getDelegate().b(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().a(view, params);
    }
}
