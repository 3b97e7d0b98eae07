/*
 * Opens the Aktualnosci screen at once and finishes itself, so it is removed from the back stack.
 */
package com.melvarix.android.kodkielce;

import android.content.Intent;
import android.os.Bundle;

public class Splashscreen extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, Aktualnosci.class));
        finish();
    }
}
