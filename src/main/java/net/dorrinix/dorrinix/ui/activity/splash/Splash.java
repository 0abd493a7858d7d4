/*
 * Gives an ad client the host screen's view lookup, navigation to the next page, and its Activity
 * and Intent.
 */
package net.dorrinix.dorrinix.ui.activity.splash;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public interface Splash {

    <T extends View> T findViewById(int id);

    void nextPage();

    AppCompatActivity getActivity();

    Intent getIntent();


}
