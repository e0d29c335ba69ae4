/*
 * Loading dialog that uses the mk_loading_dialog style, inflates the mk_loading layout and starts
 * the mk_loading_anim animation on its image during construction. Touches outside the dialog do
 * not dismiss it, but setCancelable(true) still lets the back key cancel it.
 */
package com.mk.overseas.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKLoadingDialog extends Dialog {

    public MKLoadingDialog(Context context) {

        super(context, MKResourceUtil.getStyle(context, "mk_loading_dialog"));

        setCanceledOnTouchOutside(false);
        View mk_loading_view = View.inflate(context,
                MKResourceUtil.getLayout(context, "mk_loading"), null);

        ImageView mk_loading_img = (ImageView) mk_loading_view
                .findViewById(MKResourceUtil.getId(context, "mk_loading_img"));

        Animation mk_loading_anim = AnimationUtils.loadAnimation(
                mk_loading_view.getContext(),
                MKResourceUtil.getAnim(context, "mk_loading_anim"));

        mk_loading_img.startAnimation(mk_loading_anim);

        this.setCancelable(true);

        this.setContentView(mk_loading_view);
    }
}
