/*
 * Gives a framework PreferenceActivity the AppCompat support action bar and theming by routing
 * content, menu and title calls through one AppCompatDelegate. Each lifecycle callback forwards to
 * the delegate: onCreate does so before calling super, and the others after. getDelegate creates
 * the delegate on first use, and every override then works on that same instance.
 */
package com.melvarix.android.kodkielce;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    public AppCompatPreferenceActivity() {
    }

    /**
     * Creates the delegate on the first call, with no callback, and returns that same object on
     * every later call.
     */
    private AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }

        return this.delegate;
    }

    public android.support.v7.app.ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    public void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    /**
     * installViewFactory and the delegate's onCreate run before super.onCreate, so AppCompat's
     * view factory is in place before any layout is inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    /**
     * The title also goes to the delegate, so the support action bar shows it.
     */
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().setTitle(title);
    }

    /**
     * All three setContentView forms go to the delegate, which places the content under its own
     * decor that holds the support action bar.
     */
    public void setContentView(int layoutResID) {
        this.getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }
}
