/*
 * Builds a ViewPager in code over the PictureInfo list taken from the starting Intent. Each page
 * is a new ImageView that Glide fills with the full picture, using the thumbnail as a quick
 * preview, and a tap on any page ends the activity. The pager opens at the requested position.
 */
package com.yuntongxun.plugin.gallery.picture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pictures full screen, one page each ("extra_selected_pictures"), opening at "extra_position";
 * a tap closes the viewer.
 */
public class ViewPictureActivity extends Activity {

    private ArrayList<PictureInfo> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = getIntent().getParcelableArrayListExtra("extra_selected_pictures");
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match a view to its key.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPictureActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail request loads alongside the full picture and shows until the full
                // one arrives.
                Glide.with(ViewPictureActivity.this).load(pictures.get(position).getUrl())
                        .thumbnail(Glide.with(ViewPictureActivity.this).load(pictures.get(position).getThumbUrl()))
                        .into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page has to be added to the container here, and destroyItem removes it when
                // the pager drops it.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // The position is set after the adapter is attached, so the pager knows how many pages
        // exist. It defaults to the first page.
        pager.setCurrentItem(getIntent().getIntExtra("extra_position", 0));
    }
}
