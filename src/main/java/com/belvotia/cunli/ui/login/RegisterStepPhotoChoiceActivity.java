/*
 * Registration activity that only runs the base class creation, setting no layout and adding no
 * behaviour.
 */
package com.belvotia.cunli.ui.login;

import android.os.Bundle;

import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

public class RegisterStepPhotoChoiceActivity extends BaseFrangmentActivity   {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
