/*
 * A single guide page that shows an image resource and, on the last page for its type, a confirm
 * button that dismisses the hosting dialog. newInstance stores the image id, page index and type
 * as arguments, and onCreateView reads them back to decide whether the button is shown.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.yuntongxun.plugin.R;

public class MyPagerFragment extends Fragment{

    private ImageView messageImage;
    private Button confirm;
    private int pageIndex;
    private int pageType;
    private DialogFragment dialog;

    public static final MyPagerFragment newInstance(DialogFragment dialog,int message,int position,int pageType) {
        MyPagerFragment myPagerFragment = new MyPagerFragment();
        // The constructor argument is only a capacity hint for the Bundle.
        Bundle bundle = new Bundle(position);
        // dialog is a plain field, not a bundle argument, so it is lost
        // if the system recreates the fragment.
        myPagerFragment.pageIndex =position;
        myPagerFragment.pageType = pageType;
        myPagerFragment.dialog = dialog;
        bundle.putInt("EXTRA_MESSAGE", message);
        bundle.putInt("EXTRA_PAGE_INDEX", position);
        bundle.putInt("EXTRA_PAGE_TYPE", pageType);
        myPagerFragment.setArguments(bundle);
        return myPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_fragment, container, false);
        int message = getArguments().getInt("EXTRA_MESSAGE");
        // Falls back to the fields set in newInstance when an argument is missing.
        pageIndex = getArguments().getInt("EXTRA_PAGE_INDEX", pageIndex);
        pageType = getArguments().getInt("EXTRA_PAGE_TYPE", pageType);
        messageImage = (ImageView) view.findViewById(R.id.tv_msg);
        messageImage.setImageResource(message);
        confirm = (Button) view.findViewById(R.id.btn_cancle);

        // The button is shown on page 2 of type 1 or page 3 of type 0 or 2; elsewhere it keeps the
        // layout's visibility.
        if (pageType ==1 && pageIndex == 2){
            confirm.setVisibility(View.VISIBLE);

        }else if ((pageType ==2 | pageType == 0) && pageIndex == 3){
            confirm.setVisibility(View.VISIBLE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment target = dialog;
                // When the dialog field is null, the parent fragment is used, which is the guide
                // dialog when hosted by DialogFragmentWindow.
                if (target == null && getParentFragment() instanceof DialogFragment) {
                    target = (DialogFragment) getParentFragment();
                }
                if (target != null) {
                    target.dismiss();
                }

            }
        });
        return view;
    }
}
