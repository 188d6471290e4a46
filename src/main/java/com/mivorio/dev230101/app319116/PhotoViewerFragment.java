/*
 * Builds one viewer page from its arguments. newInstance stores the path, title, caption and
 * caption visibility in the arguments. onCreateView loads the asset photo and fills the texts, and
 * showCaptions keeps the arguments and the shown state in step. The shared Glide requests live
 * only in a field.
 */
package com.mivorio.dev230101.app319116;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * One page of the photo viewer: the photo, loaded through Glide, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private SharedData sharedData;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, SharedData sharedData) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A plain field, so it is not saved with the arguments.
        fragment.sharedData = sharedData;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        ImageView photo = view.findViewById(R.id.photo);
        // A page restored by the pager has lost the shared data and loads through its own requests.
        RequestManager glide = sharedData != null ? sharedData.glide : Glide.with(this);
        glide.load("file:///android_asset/" + args.getString(ARG_PATH)).into(photo);
        // Long-pressing the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        // No animation here, so a page appears with its captions already in the stored state.
        showCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Kept in the arguments, so a page built or restored later shows the same state.
     */
    public void showCaptions(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // captions is null before the view exists and after onDestroyView; then only the arguments
        // change, and the next view picks them up.
        if (captions != null) {
            // INVISIBLE rather than GONE keeps the captions' space in the layout.
            captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                captions.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that later showCaptions calls don't touch a view that is no longer shown.
        captions = null;
    }

}
