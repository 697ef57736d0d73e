/*
 * A title bar view that inflates a back icon, a title and an optional right-hand text into itself
 * and turns their clicks into callbacks. The back icon either finishes the host Activity, when
 * finishing is enabled, or calls the left listener. The right text calls the right listener.
 */
package com.weldabex.drivingtraining.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {


    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    private OnLeftClickListener mLeftClickListener;
    private OnRightClickListener mRightClickListener;

    /**
     * Off by default, so the back icon only calls the left listener until setEnableFinished(true)
     * is called.
     */
    private boolean mEnableFinished = false;



    private Context mContext;



    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the root attaches the layout's views to the bar, so initView can find
        // them directly.
        inflate(context, R.layout.include_app_title, this);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title_name);
        mTvRight = (TextView) findViewById(R.id.tv_title_right_text);

        mIvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

    }



    public void setLeftVisibility(int visibility) {
        mIvBack.setVisibility(visibility);
    }

    /**
     * Enabling also shows the right text; disabling leaves its visibility as it was.
     */
    public void setEnableFinished(boolean enable) {
        mEnableFinished = enable;
        if (mEnableFinished)
        	mTvRight.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String title) {

        mTvTitle.setText(title);
    }

    public void setRightText(String text) {

        // An empty or null text hides the right view with GONE, freeing its space.
        if(TextUtils.isEmpty(text)){
        	mTvRight.setVisibility(View.GONE);
        }else{
        	mTvRight.setVisibility(View.VISIBLE);
        	mTvRight.setText(text);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishing takes priority over the left listener: when both apply, the listener
                // is not called.
                if (getContext() instanceof Activity && mEnableFinished) {
                    ((Activity) mContext).finish();
                } else if  (mLeftClickListener != null) {
                    mLeftClickListener.onLeftClick();
                }
                break;

            case R.id.tv_title_right_text:

                if (mRightClickListener != null) {
                    mRightClickListener.onRightClick();
                }
                break;
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        mLeftClickListener = leftClickListener;
        if (mLeftClickListener != null) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mIvBack.setVisibility(View.INVISIBLE);
        }

    }

    public void setOnRightClickListener(OnRightClickListener rightClickListener) {
        mRightClickListener = rightClickListener;

    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

   
    public interface OnRightClickListener {
        void onRightClick();
    }
}
