/*
 * Shows a recovery success tip whose one button simply closes the screen; it reads no intent
 * extras and reports nothing to the SDK.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKRecoverSuccessTipActivity extends MKBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_recover_success_tip_activity"));
        // Kept as a local variable because only its click listener, which calls finish, needs it.
        Button mk_recover_success_tip_btn = findViewById(MKResourceUtil.getId(this, "mk_recover_success_tip_btn"));
        mk_recover_success_tip_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

}
