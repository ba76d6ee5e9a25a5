/*
 * Shows a horizontally swiped pager of videos with a strip of thumbnails below it, plus buttons
 * that like, favourite, save or share the video on the current page. getvdo picks the list to show
 * from AlldataArray.arrayname, gives it to the pager and the strip, and copies it into the static
 * Play_video, which every button indexes with currentPosition. The page-change listener keeps
 * currentPosition and the title, like and heart icons in step with the pager. Save and share first
 * look for a cached copy, named after the video id, in a folder named after the app; when there is
 * none they start DownloadFileFromURL, whose onPostExecute reads sharepos to decide what to do
 * with the new file. Favourites live in Ar_like and are written as JSON to shared preferences,
 * while like and unlike go through a Retrofit call and are mirrored into AlldataArray.Play_video.
 */
package com.alnora.videostatua;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.Rest.ApiClient;
import com.alnora.videostatua.Rest.ApiInterface;
import com.alnora.videostatua.Rest.model2;
import cn.jzvd.JZVideoPlayer;
import com.alnora.videostatua.jzvd.JZVideoPlayerStandard;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most lists and the pager are static, so every instance of this fragment shares them and they
 * keep their contents between visits. getvdo clears and refills the ones it uses each time a view
 * is created.
 */
public class play_fragment extends Fragment
{

    /**
     * Set to the page index on every page selection. Because it is static, it stays readable after
     * this fragment's view is gone.
     */
    public static int fullscreenPosition;
    /**
     * Favourites as read from shared preferences by getvdo and edited by the heart button. getvdo
     * replaces it with the parsed JSON, so it is null when nothing has been stored yet, which is
     * why the code checks it for null before each loop.
     */
    public static ArrayList<model> Ar_like = new ArrayList<model>();
    /**
     * List for favourites mode, holding one fresh copy per favourite whose id is still found in
     * AlldataArray.Play_video. getvdo builds it in Ar_like order. The pager shows it in that mode,
     * and onPageSelected indexes it with the page position.
     */
    public static ArrayList<model> Ar_likevp = new ArrayList<model>();
    /**
     * Copy of AlldataArray.Play_video sorted by total likes, highest first. It feeds the pager in
     * "Most" mode and the strip in both "Most" and "frav" modes.
     */
    public static ArrayList<model> al_cat_list = new ArrayList<model>();
    public static ArrayList<model> Arnull = new ArrayList<model>();
    /**
     * The list the pager currently shows. Every action resolves the current video as
     * Play_video.get(currentPosition).
     */
    public static ArrayList<model> Play_video = new ArrayList<model>();
    public static ArrayList<model> Play_video1 = new ArrayList<>();

    /**
     * Adapter of the horizontal strip. It keeps its own copy of the list handed to setitem.
     */
    Customadapter adapter2;
    /**
     * File URI of the cached video most recently put on a share intent.
     */
    public static Uri screenshotUri;

    static int a;
    /**
     * URI string of the local file most recently started in a pager page. It is set after a cache
     * hit or after a page download finishes.
     */
    public static String path;

    /**
     * Static so that next() can move the pager without an instance. Each new view replaces it with
     * its own pager.
     */
    static ViewPager VP_video;
    RecyclerView rv_cat_list;
    TextView v_name, text_countlike;
    String name;
    RelativeLayout rel_progressbarplay, rel_progressbar;
    ViewPagerAdapter vpager;
    ArcProgress arc_progress1;
    ImageView img_frave, img_like;

    /**
     * Tells DownloadFileFromURL what to do once a file is downloaded: 0 only saves, 1 and 3 send
     * to the package fixed on the intent, 2 sends to the first app whose name contains "face", and
     * 4 opens the system chooser. It is read only when the download ends, so a later button press
     * changes the target of a download that is still running.
     */
    int sharepos = 0;
    /**
     * True while the next action on this page should go through the interstitial. The ad callbacks
     * set it to false once they run with a connection, and onPageSelected sets it back to true.
     */
    boolean count1 = true;
    /**
     * Index of the page shown, which every button uses to resolve the video in Play_video. It is
     * set from model2.position before the first page and by onPageSelected after that.
     */
    int currentPosition = 0;
    ScrollView scrollView;
    RelativeLayout Rel_like;
    /**
     * Kept so that a strip tap can call onPageSelected directly when setting page 0 raises no
     * page-selected event.
     */
    ViewPager.OnPageChangeListener pageChange;


    /**
     * Builds the whole screen: finds the views, loads the list via getvdo, and wires the pager
     * listener and every button. The handlers read Play_video and currentPosition when they run,
     * instead of capturing a video when they are created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        final View v = inflater.inflate(R.layout.fragment_play_fragment, container, false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Requests a banner ad for the adView in this layout each time the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = v.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        model2.c_cclick = 0;


        scrollView = v.findViewById(R.id.scrollView);
        // Starts at the top so the pager, not the strip, is in view.
        scrollView.scrollTo(0, 0);



        VP_video = v.findViewById(R.id.vpvideo);

        rel_progressbarplay = v.findViewById(R.id.rel_progressbarplay);
        rel_progressbarplay.setVisibility(View.GONE);

        v_name = v.findViewById(R.id.v_name);
        img_frave = v.findViewById(R.id.img_frave);

        // Lets any operation run on the main thread without StrictMode flagging it. The policy
        // applies to the whole process and stays after this fragment is gone.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        text_countlike = v.findViewById(R.id.text_count_like);


        arc_progress1 = v.findViewById(R.id.arc_progress1);

        rel_progressbar = v.findViewById(R.id.rel_progressbar);
        img_like = v.findViewById(R.id.img_like);
        Rel_like = v.findViewById(R.id.rel_like);
        rv_cat_list = v.findViewById(R.id.recyclerView);
        // The second setLayoutManager below replaces this vertical one, so the strip scrolls
        // horizontally.
        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts over whatever Play_video held from the last visit. getvdo, called further down,
        // hands the adapter its real list through setitem.
        adapter2 = new Customadapter(getActivity(), Play_video);
        rv_cat_list.setAdapter(adapter2);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // A negative margin of a seventh of the screen width makes neighbouring pages overlap the
        // current one. On a 1080 px wide screen that is 1080 / -7 = -154 px after integer
        // division.
        VP_video.setPageMargin(displayMetrics.widthPixels / -7);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still built and kept.
        VP_video.setOffscreenPageLimit(0);

        // Swallow touches while a progress overlay is shown
        rel_progressbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        // Same empty handler for the play overlay, which onPageSelected shows while a page
        // switches.
        rel_progressbarplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });


        currentPosition = model2.position;
        // getvdo runs before the page-change listener is attached further down, so the first
        // selection never reaches onPageSelected. That is why getvdo sets the title, like state
        // and favourite icon for the starting page itself. currentPosition must already hold
        // model2.position here, because the buttons read it before any swipe.
        getvdo();


        v.findViewById(R.id.rl_wht).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First action on a page: the work waits for the interstitial's callback and runs
                // only when a connection is found. Otherwise an alert is shown and count1 stays
                // true.
                if (count1) {

                    loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback()
                    {
                        @Override
                        public void callbackCall()
                        {

                            boolean connected = loadads.hasActiveInternetConnection(getActivity());
                            if (!connected) {
                                loadads.alert(getActivity());
                            } else {
                                // Storage permissions are checked on every tap. When they are
                                // missing they are requested with code 801 and nothing else
                                // happens on this tap, so the user has to press again after
                                // granting.
                                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                                if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                                } else {
                                    // The cache folder is named after the app and sits under the
                                    // external storage root. mkdirs just returns false when the
                                    // folder already exists.
                                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    videoDirectory.mkdirs();

                                    // The cached copy is named by video id, so id 42 is looked up
                                    // as 42.mp4 in that folder. DownloadFileFromURL writes under
                                    // the same name.
                                    File savedFile = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                                    if (savedFile.exists()) {
                                        // Kept in the static field as well as put on the intent.
                                        screenshotUri = Uri.fromFile(savedFile);
                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        // Fixing the package sends the file straight to that app.
                                        // When the app is not installed, startActivity throws
                                        // ActivityNotFoundException and a toast is shown instead.
                                        sharingIntent.setPackage("com.whatsapp");
                                        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                        sharingIntent.setType("video/mp4");
                                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        try {
                                            startActivity(sharingIntent);
                                        } catch (android.content.ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // No cached copy yet, so sharepos 1 tells onPostExecute to
                                        // repeat this same send once the download finishes.
                                        sharepos = 1;
                                        new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                                    }


                                }
                                // Set even when permissions were just requested, so the retry
                                // after granting skips the interstitial.
                                count1 = false;
                            }
                        }
                    });


                } else {

                    // Later actions on the same page skip the ad and the connection check and go
                    // straight to the permission and cache steps.
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        videoDirectory.mkdirs();

                        File savedFile = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                        if (savedFile.exists()) {
                            screenshotUri = Uri.fromFile(savedFile);
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setPackage("com.whatsapp");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            sharingIntent.setType("video/mp4");
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(sharingIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same download path as in the ad branch, with sharepos 1 read by
                            // onPostExecute.
                            sharepos = 1;
                            new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                        }


                    }
                }
            }
        });


        v.findViewById(R.id.rl_fb).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same ad gate as the other buttons. Here the action picks a target among the apps
                // that accept a video/mp4 send.
                if (count1) {

                    loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback()
                    {
                        @Override
                        public void callbackCall()
                        {
                            boolean connected = loadads.hasActiveInternetConnection(getActivity());
                            if (!connected) {
                                loadads.alert(getActivity());
                            } else {
                                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                                if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                                } else {
                                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    videoDirectory.mkdirs();

                                    File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                                    if (file.exists()) {

                                        Intent type = new Intent(Intent.ACTION_SEND);
                                        type.setType("video/mp4");
                                        screenshotUri = Uri.fromFile(file);
                                        PackageManager pm = getActivity().getPackageManager();
                                        // Lists every activity that accepts ACTION_SEND with type
                                        // video/mp4. The loop takes the first one whose package or
                                        // activity name, lower-cased, contains "face".
                                        List<ResolveInfo> appsList = pm.queryIntentActivities(type, 0);
                                        boolean facebook = false;
                                        // With an empty list nothing is sent and no toast is
                                        // shown.
                                        if (!appsList.isEmpty()) {

                                            for (ResolveInfo info : appsList) {
                                                if (info.activityInfo.packageName.toLowerCase().contains("face") || info.activityInfo.name.toLowerCase().contains("face")) {
                                                    // The extras and the package are set only on the
                                                    // matching entry, so the intent is sent only once
                                                    // they are in place.
                                                    type.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                                    type.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                                    type.setPackage(info.activityInfo.packageName);
                                                    facebook = true;
                                                    break;
                                                }
                                            }
                                            if (!facebook) {
                                                Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                                                // Returning here also skips count1 = false below, so
                                                // the next tap on this page shows the interstitial
                                                // again.
                                                return;
                                            }
                                            // The chooser offers only activities that match the
                                            // intent, and the package set above limits those to
                                            // that one app.
                                            startActivity(Intent.createChooser(type, "Select"));

                                        }
                                    } else {
                                        // sharepos 2 makes onPostExecute run the same "face"
                                        // search once the file exists.
                                        sharepos = 2;
                                        new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                                    }


                                }
                                count1 = false;
                            }
                        }
                    });


                } else {
                    // Direct path for later taps. When no "face" app is found, the return simply
                    // ends the handler, because count1 is already false.
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        videoDirectory.mkdirs();

                        File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                        if (file.exists()) {

                            Intent type = new Intent(Intent.ACTION_SEND);
                            type.setType("video/mp4");
                            screenshotUri = Uri.fromFile(file);
                            PackageManager pm = getActivity().getPackageManager();
                            List<ResolveInfo> appsList = pm.queryIntentActivities(type, 0);
                            boolean facebook = false;
                            if (!appsList.isEmpty()) {

                                for (ResolveInfo info : appsList) {
                                    if (info.activityInfo.packageName.toLowerCase().contains("face") || info.activityInfo.name.toLowerCase().contains("face")) {
                                        type.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                        type.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                        type.setPackage(info.activityInfo.packageName);
                                        facebook = true;
                                        break;
                                    }
                                }
                                if (!facebook) {
                                    Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startActivity(Intent.createChooser(type, "Select"));

                            }
                        } else {
                            sharepos = 2;
                            new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                        }


                    }
                }
            }
        });
        v.findViewById(R.id.rl_ins).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (count1) {

                    // Same ad gate. Here the send goes to one fixed package, so no app search is
                    // needed.
                    loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback()
                    {
                        @Override
                        public void callbackCall()
                        {
                            boolean connected = loadads.hasActiveInternetConnection(getActivity());
                            if (!connected) {
                                loadads.alert(getActivity());
                            } else {
                                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                                if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                                } else {
                                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    videoDirectory.mkdirs();


                                    File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                                    if (file.exists()) {

                                        Intent type = new Intent(Intent.ACTION_SEND);
                                        type.setType("video/mp4");
                                        type.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        type.setPackage("com.instagram.android");
                                        try {
                                            startActivity(type);
                                        } catch (android.content.ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // sharepos 3 repeats this fixed-package send after the
                                        // download.
                                        sharepos = 3;
                                        new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                                    }


                                }
                                count1 = false;
                            }
                        }
                    });


                } else {
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        videoDirectory.mkdirs();


                        File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                        if (file.exists()) {

                            Intent type = new Intent(Intent.ACTION_SEND);
                            type.setType("video/mp4");
                            type.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            type.setPackage("com.instagram.android");
                            try {
                                startActivity(type);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            sharepos = 3;
                            new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                        }


                    }
                }
            }
        });


        v.findViewById(R.id.rl_download).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Save action. Unlike the share buttons, it never creates the folder itself; only
                // a download writes into it, and DownloadFileFromURL makes the folder first.
                if (count1) {

                    loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback()
                    {
                        @Override
                        public void callbackCall()
                        {
                            boolean connected = loadads.hasActiveInternetConnection(getActivity());
                            if (!connected) {
                                loadads.alert(getActivity());
                            } else {
                                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                                if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                                } else {
                                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);

                                    File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                                    // A cached copy already counts as saved, so only the toast is
                                    // shown.
                                    if (file.exists()) {

                                        Toast.makeText(getActivity(), "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // sharepos 0 makes onPostExecute show the same saved toast
                                        // once the download is written and registered.
                                        sharepos = 0;
                                        new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                                    }


                                }
                                count1 = false;
                            }
                        }
                    });


                } else {
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);

                        File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                        if (file.exists()) {

                            Toast.makeText(getActivity(), "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                        } else {
                            sharepos = 0;
                            new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                        }


                    }
                }
            }
        });


        v.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Generic share: the same ad gate, then the system chooser listing every app that
                // accepts a video/mp4 send.
                if (count1) {

                    loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback()
                    {
                        @Override
                        public void callbackCall()
                        {
                            boolean connected = loadads.hasActiveInternetConnection(getActivity());
                            if (!connected) {
                                loadads.alert(getActivity());
                            } else {
                                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                                if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                                } else {
                                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    videoDirectory.mkdirs();

                                    File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                                    if (file.exists()) {

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        Uri uri = Uri.fromFile(file);
                                        shareIntent.setType("video/mp4");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // With no package set, the chooser lists all matching apps
                                        // under the title passed here.
                                        startActivity(Intent.createChooser(shareIntent, "Share Video"));

                                    } else {
                                        // sharepos 4 opens the same chooser after the download.
                                        sharepos = 4;
                                        new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                                    }


                                }
                                count1 = false;
                            }
                        }
                    });


                } else {
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        videoDirectory.mkdirs();

                        File file = new File(videoDirectory, Play_video.get(currentPosition).getVideo_id() + ".mp4");

                        if (file.exists()) {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri uri = Uri.fromFile(file);
                            shareIntent.setType("video/mp4");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, "Share Video"));

                        } else {
                            sharepos = 4;
                            new DownloadFileFromURL().execute(Play_video.get(currentPosition).getVideourl(), Play_video.get(currentPosition).getVideo_id());
                        }


                    }
                }
            }
        });

        // One zoom animation serves as tap feedback for both the like and heart buttons.
        final Animation zoomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);
        VP_video.addOnPageChangeListener(pageChange = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(final int position)
            {
                // A new page resets the per-page state. count1 makes the next action show the
                // interstitial, currentPosition is the index all buttons read, and bol makes the heart
                // default to "not a favourite" until the search below finds the name.
                count1 = true;
                model2.b_cclick = true;
                fullscreenPosition = position;


                // Shown with an empty click handler so taps are swallowed while the page's data is
                // applied. The branches below hide it again.
                rel_progressbarplay.setVisibility(View.VISIBLE);
                // Stops the player of the page being left before the new page is set up.
                JZVideoPlayer.releaseAllVideos();
                v_name.setText(Play_video.get(position).getVideoname());


                currentPosition = position;
                v_name.setText(Play_video.get(position).getVideoname());
                img_frave.setImageResource(R.drawable.unfav);
                bol = true;

                // is_like is a string flag: "0" shows the empty icon and any other value the
                // filled one.
                if (Play_video.get(position).getIs_like().equals("0")) {
                    img_like.setImageResource(R.drawable.like);
                } else {
                    img_like.setImageResource(R.drawable.like_fill);
                }


                // The heart state is found by matching the video name against the stored
                // favourites, stopping at the first hit.
                if (Ar_like != null) {
                    name = Play_video.get(position).getVideoname();
                    if (Ar_like != null) {
                        for (int i = 0; i < Ar_like.size(); i++) {
                            if (Ar_like.get(i).getVideoname().equals(name)) {
                                img_frave.setImageResource(R.drawable.fav);
                                bol = false;
                                break;
                            }
                        }
                    }
                } else {
                    bol = true;
                }

                // In favourites mode the pager shows Ar_likevp, whose entries are copies taken
                // when getvdo ran, so the count and like state are read again from
                // AlldataArray.Play_video by video id. The play overlay is hidden only when that
                // id is found there.
                if (model2.name.equals("fav")) {


                    if (AlldataArray.Play_video != null) {

                        String s = Ar_likevp.get(position).getVideo_id();
                        if (AlldataArray.Play_video != null) {
                            for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                                if (AlldataArray.Play_video.get(i).getVideo_id().equals(s)) {
                                    text_countlike.setText(String.valueOf(AlldataArray.Play_video.get(i).getTotal_like()));
                                    if (AlldataArray.Play_video.get(i).getIs_like().equals("0")) {
                                        img_like.setImageResource(R.drawable.like);
                                    } else {
                                        img_like.setImageResource(R.drawable.like_fill);
                                    }
                                    // Every page here comes from the favourites, so bol false
                                    // makes the next heart tap remove it.
                                    bol = false;
                                    rel_progressbarplay.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    } else {
                        bol = true;
                    }
                } else {
                    // In the other modes Play_video holds the same list the pager shows, so its
                    // count is used directly.
                    rel_progressbarplay.setVisibility(View.GONE);
                    text_countlike.setText(String.valueOf(Play_video.get(position).getTotal_like()));
                }
            }


            @Override
            public void onPageScrollStateChanged(int state)
            {

            }


        });
        Rel_like.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button stays disabled until the request is answered or fails. The answer goes
                // to the video liked here, even after a swipe.
                Rel_like.setClickable(false);
                final model liked = Play_video.get(currentPosition);

                // The request depends on the flag at tap time: "0" sends "like" and any other
                // value sends "unlike".
                if (Play_video.get(currentPosition).getIs_like().equals("0")) {
                    ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                    // The device's ANDROID_ID goes to the server together with the user id from
                    // deviceinfo.
                    String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                    Date date = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + date);

                    // Day, month and four-digit year with no separators, so the credentials below
                    // change each day.
                    SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                    String formattedDate = df.format(date);

                    // Both halves of the Basic credentials embed that day string and end in "c".
                    String str1 = "videostatus" + formattedDate + "c";
                    String str2 = "YOUR_API_SECRET" + formattedDate + "c";

                    String str = str1 + ":" + str2;

                    // NO_WRAP keeps the Base64 on one line, because a line break would break the
                    // header value.
                    String base64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

                    // Standard Basic form: "Basic " followed by the Base64 of user:password.
                    String Authorization = "Basic " + base64;
                    // The arguments are the device id, user id, video id, video name, an app key,
                    // the action word "like", an encryption key and the Authorization header.
                    Call res = api.setlike(android_id, deviceinfo.user_id, Play_video.get(currentPosition).getVideo_id(), Play_video.get(currentPosition).getVideoname(), "YOUR_APP_KEY", "like", "YOUR_ENCRYPTION_KEY", Authorization);

                    res.enqueue(new Callback()
                    {
                        @Override
                        public void onResponse(Call call, Response response)
                        {


                            if (response.isSuccessful()) {
                                // The local count changes only after the server accepts, by
                                // updating the liked model in place; for example 5 likes become 6.
                                liked.setIs_like("1");
                                int i = liked.getTotal_like() + 1;
                                liked.setTotal_like(i);
                                if (AlldataArray.Play_video != null) {

                                    String s = liked.getVideo_id();
                                    if (AlldataArray.Play_video != null) {
                                        // Every entry with the same id in the master list gets the
                                        // new values, not only the first one.
                                        for (int ii = 0; ii < AlldataArray.Play_video.size(); ii++) {
                                            if (AlldataArray.Play_video.get(ii).getVideo_id().equals(s)) {

                                                // Assigning i instead of adding one keeps both lists
                                                // right in "All" mode. There Play_video and
                                                // AlldataArray.Play_video hold the same objects, so
                                                // liked may be the very entry changed here.
                                                AlldataArray.Play_video.get(ii).setTotal_like(i);
                                                AlldataArray.Play_video.get(ii).setIs_like("1");
                                            }
                                        }
                                    }
                                } else {
                                    bol = true;
                                }
                                // Object identity shows whether the page still shows the liked
                                // video. After a swipe, the icon and count of the new page are
                                // left alone.
                                if (Play_video.get(currentPosition) == liked) {
                                    img_like.startAnimation(zoomOut);
                                    img_like.setImageResource(R.drawable.like_fill);
                                    text_countlike.setText(String.valueOf(liked.getTotal_like()));
                                }
                                // Re-enabled only after both the local and master lists are
                                // updated.
                                Rel_like.setClickable(true);

                            }
                            else Rel_like.setClickable(true);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t)
                        {
                            // Re-enabled on network failure. Nothing else changes, so the icon
                            // still shows the old state.
                            Rel_like.setClickable(true);

                        }
                    });
                } else {
                    ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                    String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                    Date date = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + date);

                    SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                    String formattedDate = df.format(date);

                    String str1 = "videostatus" + formattedDate + "c";
                    String str2 = "YOUR_API_SECRET" + formattedDate + "c";

                    String str = str1 + ":" + str2;

                    String base64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

                    String Authorization = "Basic " + base64;
                    // Same credentials and arguments as the like call, with the action word
                    // "unlike".
                    Call res = api.setlike(android_id, deviceinfo.user_id, Play_video.get(currentPosition).getVideo_id(), Play_video.get(currentPosition).getVideoname(), "YOUR_APP_KEY", "unlike", "YOUR_ENCRYPTION_KEY", Authorization);

                    res.enqueue(new Callback()
                    {
                        @Override
                        public void onResponse(Call call, Response response)
                        {


                            if (response.isSuccessful()) {
                                // The icon switches before the flag does, but both happen only
                                // when the server accepted the call.
                                if (Play_video.get(currentPosition) == liked) {
                                    img_like.startAnimation(zoomOut);
                                    img_like.setImageResource(R.drawable.like);
                                }
                                liked.setIs_like("0");
                                // The count goes down by one, for example 6 becomes 5, and the
                                // master list gets that same value.
                                int i = liked.getTotal_like() - 1;
                                liked.setTotal_like(i);
                                if (Play_video.get(currentPosition) == liked) text_countlike.setText(String.valueOf(liked.getTotal_like()));
                                // Unlike re-enables the button before the master list is updated.
                                // Retrofit delivers this callback on the main thread, so no tap
                                // can land in between.
                                Rel_like.setClickable(true);

                                if (AlldataArray.Play_video != null) {

                                    String s = liked.getVideo_id();
                                    if (AlldataArray.Play_video != null) {
                                        for (int ii = 0; ii < AlldataArray.Play_video.size(); ii++) {
                                            if (AlldataArray.Play_video.get(ii).getVideo_id().equals(s)) {
                                                AlldataArray.Play_video.get(ii).setTotal_like(i);
                                                AlldataArray.Play_video.get(ii).setIs_like("0");
                                            }
                                        }
                                    }
                                } else {
                                    bol = true;
                                }
                            }
                            else Rel_like.setClickable(true);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t)
                        {
                            Rel_like.setClickable(true);

                        }
                    });
                }


            }
        });

        img_frave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // bol true means the shown video is not stored as a favourite, so this tap adds
                // it.
                if (bol) {
                    img_frave.startAnimation(zoomOut);
                    img_frave.setImageResource(R.drawable.fav);

                    String s = Play_video.get(currentPosition).getVideo_id();
                    String s1 = Play_video.get(currentPosition).getVideoname();
                    String s2 = Play_video.get(currentPosition).getVideourl();
                    String s3 = Play_video.get(currentPosition).getImageurl();
                    String s4 = Play_video.get(currentPosition).getIs_like();
                    int i = Play_video.get(currentPosition).getTotal_like();

                    // A new model with the same six fields is stored, so later changes to the
                    // Play_video entry do not reach the favourite.
                    model m = new model();
                    m.setVideo_id(s);
                    m.setVideoname(s1);
                    m.setVideourl(s2);
                    m.setImageurl(s3);
                    m.setIs_like(s4);
                    m.setTotal_like(i);

                    // Ar_like is null when getvdo found nothing in preferences, so the first
                    // favourite creates the list.
                    if (Ar_like == null) {
                        Ar_like = new ArrayList<model>();
                    }
                    Ar_like.add(m);

                    // The whole list is written as JSON under key "bbb" in preferences file "bb",
                    // the same place getvdo reads from. commit writes synchronously before
                    // returning.
                    SharedPreferences pSharedPref = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pSharedPref.edit();
                    editor.putString("bbb", new Gson().toJson(Ar_like));
                    editor.commit();
                    bol = false;


                } else {
                    img_frave.setImageResource(R.drawable.unfav);

                    // Removal matches by video id, while page selection finds the heart state by
                    // name.
                    name = Play_video.get(currentPosition).getVideo_id();

                    if (Ar_like != null) {
                        for (int i = 0; i < Ar_like.size(); i++) {
                            if (Ar_like.get(i).getVideo_id().equals(name)) {
                                // Decrementing i after a removal re-checks the slot the next
                                // element moved into, so every entry with this id goes. For
                                // example, ids [5, 5, 7] lose both 5s.
                                Ar_like.remove(i--);
                                img_frave.startAnimation(zoomOut);
                                img_frave.setImageResource(R.drawable.unfav);
                                // Preferences are rewritten after each removal, so the stored list
                                // matches Ar_like.
                                SharedPreferences pSharedPref = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pSharedPref.edit();
                                editor.putString("bbb", new Gson().toJson(Ar_like));
                                editor.commit();
                            }
                        }
                    }
                    // Set even when no entry was found, so the next tap adds.
                    bol = true;


                }
            }
        });


        return v;

    }

    /**
     * When true, the heart button adds the current video to favourites; when false, it removes it.
     * onPageSelected and getvdo set it from the favourites search.
     */
    Boolean bol = true;


    /**
     * Loads the favourites from preferences, then sets up the pager, the strip and Play_video for
     * the mode named by AlldataArray.arrayname: "All", "Most" or "frav". model2.position must be a
     * valid index into the chosen list. In "All" and "Most" an invalid index throws out of this
     * method, and only "frav" catches it. Any other mode name leaves the pager without a new
     * adapter.
     */
    public void getvdo()
    {

        SharedPreferences pSharedPref = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pSharedPref.getString("bbb", null);
        Type type = new TypeToken<ArrayList<model>>()
        {
        }.getType();
        // Gson returns null for a null JSON string, so Ar_like stays null until a favourite has
        // been saved.
        Ar_like = gson.fromJson(json, type);

        // The heart shows "not a favourite" until a mode branch below finds the name.
        img_frave.setImageResource(R.drawable.unfav);
        bol = true;

        // All mode: the pager gets AlldataArray.Play_video itself at full length, and the strip
        // gets a copy.
        if (AlldataArray.arrayname.equals("All")) {
            if (AlldataArray.Play_video.get(model2.position).getIs_like().equals("0")) {
                img_like.setImageResource(R.drawable.like);
            } else {
                img_like.setImageResource(R.drawable.like_fill);
            }
            v_name.setText(AlldataArray.Play_video.get(model2.position).getVideoname());
            text_countlike.setText(String.valueOf(AlldataArray.Play_video.get(model2.position).getTotal_like()));
            // The adapter keeps a reference to the list it is given.
            VP_video.setAdapter(new ViewPagerAdapter(getActivity(), AlldataArray.Play_video, AlldataArray.Play_video.size()));
            adapter2.setitem(AlldataArray.Play_video, true);


            // Play_video is refilled with the same list the pager shows, because every button
            // resolves the current video as Play_video.get(currentPosition).
            Play_video.clear();
            Play_video.addAll(AlldataArray.Play_video);


            if (Ar_like != null) {
                name = Play_video.get(model2.position).getVideoname();
                if (Ar_like != null) {
                    for (int i = 0; i < Ar_like.size(); i++) {
                        if (Ar_like.get(i).getVideoname().equals(name)) {
                            img_frave.setImageResource(R.drawable.fav);
                            bol = false;
                            break;
                        }
                    }
                }
            } else {
                bol = true;
            }
        } else if (AlldataArray.arrayname.equals("Most")) {
            // Sorting a copy leaves AlldataArray.Play_video in its original order.
            al_cat_list.clear();
            al_cat_list.addAll(AlldataArray.Play_video);
            // Sorts ascending by like count, then the reverse puts the most liked first: counts
            // [3, 9, 5] sort to [3, 5, 9] and reverse to [9, 5, 3]. Equal counts keep their
            // relative order in the stable sort, so the reverse swaps them.
            Collections.sort(al_cat_list, new Comparator<model>()
            {
                @Override
                public int compare(model o1, model o2)
                {
                    return o1.getTotal_like() - o2.getTotal_like();
                }
            });

            Collections.reverse(al_cat_list);

            // model2.position indexes the sorted list, so it means a rank by likes, not a place in
            // the master order.
            if (al_cat_list.get(model2.position).getIs_like().equals("0")) {
                img_like.setImageResource(R.drawable.like);
            } else {
                img_like.setImageResource(R.drawable.like_fill);
            }
            v_name.setText(al_cat_list.get(model2.position).getVideoname());
            text_countlike.setText(String.valueOf(al_cat_list.get(model2.position).getTotal_like()));
            // Both the pager and the strip show 10 here, or the list size when it is smaller.
            VP_video.setAdapter(new ViewPagerAdapter(getActivity(), al_cat_list, Math.min(10, al_cat_list.size())));
            adapter2.setitem(al_cat_list, true);


            Play_video.clear();
            Play_video.addAll(al_cat_list);


            if (Ar_like != null) {
                name = Play_video.get(model2.position).getVideoname();
                if (Ar_like != null) {
                    for (int i = 0; i < Ar_like.size(); i++) {
                        if (Ar_like.get(i).getVideoname().equals(name)) {
                            img_frave.setImageResource(R.drawable.fav);
                            bol = false;
                            break;
                        }
                    }
                }
            } else {
                bol = true;
            }

        } else if (AlldataArray.arrayname.equals("frav")) {
            // Cleared first, so favourites from an earlier visit do not linger.
            Ar_likevp.clear();

            // Each favourite is looked up by id in the master list and copied with its current
            // fields. A favourite whose id is missing there is dropped, and the result keeps
            // Ar_like's order; for example, favourites [7, 3] with both ids in the master list
            // give pages for 7, then 3.
            if (Ar_like != null) {
                for (int i = 0; i < Ar_like.size(); i++) {
                    String s = Ar_like.get(i).getVideo_id();
                    for (int i1 = 0; i1 < AlldataArray.Play_video.size(); i1++) {
                        if (AlldataArray.Play_video.get(i1).getVideo_id().equals(s)) {
                            String s1 = AlldataArray.Play_video.get(i1).getVideo_id();
                            String s2 = AlldataArray.Play_video.get(i1).getVideoname();
                            String s3 = AlldataArray.Play_video.get(i1).getVideourl();
                            String s4 = AlldataArray.Play_video.get(i1).getImageurl();
                            String s5 = AlldataArray.Play_video.get(i1).getIs_like();
                            int i2 = AlldataArray.Play_video.get(i1).getTotal_like();
                            model m = new model();
                            m.setVideo_id(s1);
                            m.setVideoname(s2);
                            m.setVideourl(s3);
                            m.setImageurl(s4);
                            m.setIs_like(s5);
                            m.setTotal_like(i2);
                            Ar_likevp.add(m);
                        }
                    }
                }
            }

            // Any exception in this block is swallowed, such as model2.position past the end of an
            // empty favourites list. The pager then gets no adapter.
            try {
                v_name.setText(Ar_likevp.get(model2.position).getVideoname());
                if (AlldataArray.Play_video != null) {

                    String s = Ar_likevp.get(model2.position).getVideo_id();
                    if (AlldataArray.Play_video != null) {
                        for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                            if (AlldataArray.Play_video.get(i).getVideo_id().equals(s)) {

                                // Count and like state come from the master entry, as in
                                // onPageSelected.
                                text_countlike.setText(String.valueOf(AlldataArray.Play_video.get(i).getTotal_like()));
                                if (AlldataArray.Play_video.get(i).getIs_like().equals("0")) {
                                    img_like.setImageResource(R.drawable.like);
                                } else {
                                    img_like.setImageResource(R.drawable.like_fill);
                                }
                                bol = false;

                                rel_progressbarplay.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                } else {
                    bol = true;
                }


                // The strip shows the most-liked list here, not the favourites. Strip index and
                // pager index therefore differ in this mode until a strip tap switches the pager.
                al_cat_list.clear();
                al_cat_list.addAll(AlldataArray.Play_video);
                Collections.sort(al_cat_list, new Comparator<model>()
                {
                    @Override
                    public int compare(model o1, model o2)
                    {
                        return o1.getTotal_like() - o2.getTotal_like();
                    }
                });
                Collections.reverse(al_cat_list);
                adapter2.setitem(al_cat_list, true);
                Play_video.clear();
                // Play_video now holds the favourites, the same list the pager gets below.
                Play_video.addAll(Ar_likevp);

                if (Ar_likevp != null) {
                    // The heart search runs over Ar_likevp, whose names all come from favourites,
                    // so any valid position ends with the filled heart.
                    name = Play_video.get(model2.position).getVideoname();
                    if (Ar_like != null) {
                        for (int i = 0; i < Ar_likevp.size(); i++) {
                            if (Ar_likevp.get(i).getVideoname().equals(name)) {
                                img_frave.setImageResource(R.drawable.fav);
                                bol = false;
                                break;
                            }
                        }
                    }
                } else {
                    bol = true;
                }
                // The adapter is set last, so any failure above leaves the pager without one.
                VP_video.setAdapter(new ViewPagerAdapter(getActivity(), Ar_likevp, Ar_likevp.size()));
            } catch (Exception e) {
            }
        }
        // The listener is added only after getvdo returns, so this jump raises no onPageSelected,
        // and the icons set above stand for the first page.
        VP_video.setCurrentItem(model2.position);

    }


    /**
     * Pages of the main pager, one per entry of data, up to size. Each page carries a video player
     * pointed at the remote URL and a thumbnail overlay. Tapping the overlay plays the cached
     * file, downloading it first when it is missing.
     */
    public class ViewPagerAdapter extends PagerAdapter
    {

        public Resources res;
        private Activity activity;
        Context context;
        private ArrayList<model> data;
        private LayoutInflater inflater = null;
        int size;

        int pos;

        public ViewPagerAdapter(Activity activity, ArrayList<model> data, int size)
        {
            this.activity = activity;
            context = activity;
            this.size = size;
            this.data = data;
        }

        @Override
        public int getCount()
        {
            // The count is the size passed in, which callers keep at or below data's length so
            // every position indexes data.
            return this.size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Page roots are RelativeLayouts, the type that instantiateItem returns and
            // destroyItem removes.
            return view == ((RelativeLayout) object);
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {

            // Fetched for each page from the activity context.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.video_adapter, container, false);
            pos = position;


            final ImageView img_thamble = itemView.findViewById(R.id.img_thamble);

            img_thamble.setVisibility(View.VISIBLE);
            final ImageView fullscreen = itemView.findViewById(R.id.fullscreen1);
            fullscreen.setVisibility(View.GONE);
            final JZVideoPlayerStandard jcVideoPlayerStandard = itemView.findViewById(R.id.videoplayer);

            // Until the thumbnail is tapped, the player is set to the remote URL.
            jcVideoPlayerStandard.setUp(data.get(position).getVideourl(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");

            // Picasso loads the thumbnail into the player's own thumb view.
            Picasso.get().load(data.get(position).getImageurl()).into(jcVideoPlayerStandard.thumbImageView);

            // The player's battery, time and back controls are hidden on every page.
            jcVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
            jcVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
            jcVideoPlayerStandard.backButton.setVisibility(View.GONE);

            fullscreen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Starts the fullscreen activity without extras. The button becomes visible
                    // only after a local file has started playing.
                    Intent i = new Intent(getActivity(), com.alnora.videostatua.fullscreen.class);
                    startActivity(i);
                }
            });


            // Plays the cached copy if present, otherwise downloads it first
            img_thamble.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


                    // Same permission rule as the buttons: missing permissions are requested and
                    // this tap ends.
                    if (!loadads.getInstance().hasPermissions(getActivity(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 801);
                    } else {
                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        videoDirectory.mkdirs();

                        // Uses the same id-based name as the share and save buttons, so a video
                        // saved there plays here without a download.
                        File file = new File(videoDirectory, data.get(position).getVideo_id() + ".mp4");

                        if (file.exists()) {

                            // The player is re-pointed from the remote URL to the local file
                            // before it starts.
                            jcVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(file)), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");

                            Picasso.get().load(data.get(position).getImageurl()).into(jcVideoPlayerStandard.thumbImageView);
                            jcVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                            jcVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                            jcVideoPlayerStandard.backButton.setVisibility(View.GONE);
                            jcVideoPlayerStandard.startVideo();
                            // Swapping the overlay for the fullscreen button marks the page as
                            // playing locally.
                            img_thamble.setVisibility(View.GONE);
                            fullscreen.setVisibility(View.VISIBLE);
                            path = String.valueOf(Uri.fromFile(file));

                        } else {
                            // This downloader reads the URL and id from data.get(position) instead
                            // of from parameters, so it is executed with none. Progress shows in
                            // the same arc as DownloadFileFromURL, labelled "Buffering".
                            new AsyncTask<String, String, String>()
                            {
                                File savedFile;
                                boolean issaved = false;
                                InputStream input;
                                OutputStream output;

                                @Override
                                protected String doInBackground(String... f_url)
                                {
                                    int count;
                                    try {
                                        URL url = new URL(data.get(position).getVideourl());
                                        URLConnection connection = url.openConnection();
                                        connection.connect();
                                        // getContentLength returns -1 when the server does not
                                        // report a length.
                                        int lengthOfFile = connection.getContentLength();
                                        input = new BufferedInputStream(url.openStream(), 8192);

                                        File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                        videoDirectory.mkdirs();

                                        // videoFile rejects an id that would put the file outside
                                        // the folder, which ends in the catch.
                                        savedFile = videoFile(videoDirectory, data.get(position).getVideo_id());
                                        issaved = false;
                                        // If the file appeared in the meantime it is not
                                        // rewritten; issaved records that, and the existing file
                                        // is played.
                                        if (!savedFile.exists()) {
                                            output = new FileOutputStream(savedFile);
                                            byte data[] = new byte[1024];
                                            long total = 0;
                                            while ((count = input.read(data)) != -1) {
                                                total += count;
                                                // The percentage uses long arithmetic, so 300000 of
                                                // 1200000 bytes gives 25. A reported length of 0
                                                // makes the division throw, and the catch below
                                                // treats that as a failed download.
                                                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                                                output.write(data, 0, count);
                                            }
                                            output.flush();
                                            output.close();
                                            input.close();
                                        } else {
                                            issaved = true;
                                            input.close();
                                        }


                                    } catch (Exception e) {
                                        Log.e("Error: ", e.getMessage());
                                        // A download cut off partway is closed and removed, so it is
                                        // never played later as the whole video, and the null ends
                                        // onPostExecute before it plays anything.
                                        discardPartial(input, output, savedFile);
                                        savedFile = null;
                                    }


                                    return null;
                                }

                                @Override
                                protected void onPreExecute()
                                {
                                    super.onPreExecute();
                                    // Reset before showing, so the previous download's value does
                                    // not flash.
                                    arc_progress1.setProgress(0);
                                    arc_progress1.setBottomText("Buffering");
                                    rel_progressbar.setVisibility(View.VISIBLE);
                                    arc_progress1.setMax(100);
                                }

                                @Override
                                protected void onProgressUpdate(String... values)
                                {
                                    // Values arrive as strings through publishProgress and are
                                    // parsed back to int.
                                    arc_progress1.setProgress(Integer.parseInt(values[0]));
                                }


                                @Override
                                protected void onPostExecute(String file_url)
                                {
                                    try {
                                        // The overlay is hidden first so it closes even when
                                        // savedFile is null and the next lines throw into the
                                        // catch.
                                        rel_progressbar.setVisibility(View.GONE);
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Video.Media.DATA, savedFile.getAbsolutePath());
                                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                        // Registers the file with the media store by its path and
                                        // MIME type, so it is listed among the device's videos.
                                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                                        // Same local playback steps as the cache hit above.
                                        jcVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(savedFile)), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");

                                        Picasso.get().load(data.get(position).getImageurl()).into(jcVideoPlayerStandard.thumbImageView);
                                        jcVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                                        jcVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                                        jcVideoPlayerStandard.backButton.setVisibility(View.GONE);
                                        jcVideoPlayerStandard.startVideo();
                                        img_thamble.setVisibility(View.GONE);
                                        fullscreen.setVisibility(View.VISIBLE);
                                        path = String.valueOf(Uri.fromFile(savedFile));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }.execute();
                        }


                    }


                }
            });


            // The page is added to the container here, as PagerAdapter expects instantiateItem to
            // do, and the view serves as its own key object.
            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((RelativeLayout) object);
        }


    }

    @Override
    public void onResume()
    {
        // Marks this screen in MainActivity's static back field on every resume.
        MainActivity.back = "player";
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stops all players when the fragment pauses, so playback does not carry on off screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Horizontal strip of thumbnails. A tap moves the pager to the tapped index; in favourites
     * mode it first swaps the pager to the strip's own list.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder>
    {

        /**
         * Overwritten on each bind. The click handler uses the captured index i, not this field.
         */
        model mi;
        private LayoutInflater inflater = null;
        ArrayList<model> List = new ArrayList<>();
        Context context;
        int size;

        /**
         * The list passed in is used directly until the first setitem gives the adapter its own
         * copy.
         */
        public Customadapter(Activity a, ArrayList<model> List)
        {
            this.List = List;
            context = a;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, final int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fontlist1, null);
            SingleItemRowHolder mh = new SingleItemRowHolder(itemView);


            return mh;
        }

        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, int position)
        {


            try {
                // Captured so that each row's click uses its own index.
                final int i = position;
                mi = List.get(i);

                holder.rl_base.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // In favourites mode the pager holds Ar_likevp while this strip holds
                        // al_cat_list. Index i only matches after the pager is switched to
                        // al_cat_list. model2.name becomes "a", so later taps just move the pager.
                        // The new adapter starts on page 0, so choosing that page fires no
                        // page-selected event and the page state is set here.
                        if (model2.name.equals("fav")) {
                            model2.name = "a";
                            Play_video.clear();
                            Play_video.addAll(al_cat_list);
                            // The pager in this switch is capped at 10 pages, matching the strip
                            // length in "frav" mode; for example, 25 videos give 10 pages.
                            VP_video.setAdapter(new ViewPagerAdapter(getActivity(), Play_video, Math.min(10, Play_video.size())));
                            // Play_video now equals al_cat_list, so i names the same video in the
                            // pager as in the strip.
                            text_countlike.setText(String.valueOf(Play_video.get(i).getTotal_like()));
                            VP_video.setCurrentItem(i);
                            if (i == 0) pageChange.onPageSelected(0);

                        } else {
                            VP_video.setCurrentItem(i);
                        }
                        // Scrolls back to the top so the pager with the chosen page is in view.
                        scrollView.scrollTo(0, 0);
                    }
                });


                // Both labels show the video name.
                holder.tv.setText(mi.getVideoname());
                holder.tv_cat.setText(mi.getVideoname());
                Picasso.get().load(mi.getImageurl()).into(holder.img);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override

        public int getItemCount()
        {
            // The strip length is 10 for "Most" and "frav", and otherwise the size of
            // AlldataArray.Play_video, but never more than List holds; a null List counts zero.
            int count = 10;
            // For example, "Most" with 25 videos gives min(10, 25) = 10 rows, and "frav" with a
            // list of 6 gives 6. In the other modes AlldataArray.Play_video must not be null.
            if (AlldataArray.arrayname.equals("Most") || AlldataArray.arrayname.equals("frav")) {
                count = 10;
            } else {
                count = AlldataArray.Play_video.size();
            }
            return (null != List ? Math.min(count, List.size()) : 0);
        }


        public class SingleItemRowHolder extends RecyclerView.ViewHolder
        {

            TextView tv, tv_cat;
            ImageView img;
            RelativeLayout rl_base;


            public SingleItemRowHolder(View view)
            {
                super(view);

                this.tv = view.findViewById(R.id.tvName);
                this.tv_cat = view.findViewById(R.id.tv_cat);
                this.img = view.findViewById(R.id.img);
                this.rl_base = view.findViewById(R.id.rl_base);
            }

        }

        public void setitem(List<model> videos, boolean b)
        {
            // A fresh copy means later clear and addAll calls on Play_video or al_cat_list do not
            // change the strip until setitem is called again.
            this.List = new ArrayList<>();
            this.List.addAll(videos);
            // Redraws every row at once.
            notifyDataSetChanged();
        }

    }


    void setIsdownload(String path, String title)
    {

    }


    /**
     * Advances the pager of the most recently created view by one page. ViewPager clamps an index
     * past the last page, so on the last page nothing moves.
     */
    public static void next()
    {
        int nextItem = VP_video.getCurrentItem() + 1;
        VP_video.setCurrentItem(nextItem);
    }


    /**
     * Builds dir/videoId.mp4 and checks, on canonical paths, that it lies inside dir. Id "abc"
     * gives dir/abc.mp4 and passes, while "../abc" resolves to the parent folder and throws
     * IOException. Appending the separator also rejects a sibling such as /a/AppX when dir is
     * /a/App.
     */
    private static File videoFile(File dir, String videoId) throws IOException
    {
        File file = new File(dir, videoId + ".mp4");
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid video id: " + videoId);
        }
        return file;
    }


    /**
     * Closes the streams of a download that failed and deletes the file it was writing; output is
     * null when no file was opened, so an existing video is kept.
     */
    private static void discardPartial(InputStream input, OutputStream output, File file)
    {
        // Errors while closing are ignored, so the delete below still runs.
        try {
            if (input != null) input.close();
            if (output != null) output.close();
        } catch (IOException closing) {
        }
        // output is opened only after the file has been chosen, so file is set whenever this
        // delete runs. A file that existed before the download has no output and stays.
        if (output != null) file.delete();
    }


    /**
     * Downloads f_url[0] into the cache folder under the id in f_url[1] while showing progress in
     * the arc overlay. It then registers the file and does the action that sharepos names at the
     * moment the download finishes.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String>
    {
        File savedFile;
        boolean issaved = false;
        InputStream input;
        OutputStream output;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The label "Downloding" tells this apart from the page downloader's "Buffering".
            arc_progress1.setBottomText("Downloding");
            arc_progress1.setProgress(0);
            rel_progressbar.setVisibility(View.VISIBLE);
            arc_progress1.setMax(100);
        }

        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            try {
                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // -1 when the server sends no length.
                int lengthOfFile = connection.getContentLength();

                // The bytes come from url.openStream with an 8192-byte buffer; connection is used
                // only for the length.
                input = new BufferedInputStream(url.openStream(), 8192);

                File videoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                videoDirectory.mkdirs();

                // If videoFile throws, the catch below only logs it and savedFile stays
                // null. onPostExecute then fails inside its own try and neither saves nor shares
                // anything. A download cut off partway is removed and ends the same way.
                savedFile = videoFile(videoDirectory, f_url[1]);
                issaved = false;
                if (!savedFile.exists()) {
                    output = new FileOutputStream(savedFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // For example, 512000 of 2048000 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } else {
                    // Already cached: nothing is written, and onPostExecute still acts on the
                    // existing file.
                    issaved = true;
                    input.close();
                }


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                discardPartial(input, output, savedFile);
                savedFile = null;
            }


            return null;
        }


        @Override
        protected void onProgressUpdate(String... values)
        {

            // Values arrive as strings through publishProgress and are parsed back to int.
            arc_progress1.setProgress(Integer.parseInt(values[0]));
        }


        @Override
        protected void onPostExecute(String file_url)
        {
            try {
                // Hidden first, so the overlay closes even when savedFile is null and the lines
                // below throw into the catch.
                rel_progressbar.setVisibility(View.GONE);

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, savedFile.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // Registers the file with the media store by its path and MIME type.
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                // sharepos is read now, not when the download started.
                if (sharepos == 0) {
                    Toast.makeText(getActivity(), "Video Saved In "  + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                } else if (sharepos == 1) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setPackage("com.whatsapp");
                    // Uses the downloaded file's URI directly; screenshotUri is left unchanged in
                    // this branch.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
                    sharingIntent.setType("video/mp4");
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sharingIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else if (sharepos == 2) {
                    Intent type = new Intent(Intent.ACTION_SEND);
                    type.setType("video/mp4");
                    // Only this branch updates screenshotUri.
                    screenshotUri = Uri.fromFile(savedFile);
                    PackageManager pm = getActivity().getPackageManager();
                    List<ResolveInfo> appsList = pm.queryIntentActivities(type, 0);
                    boolean facebook = false;
                    if (!appsList.isEmpty()) {

                        for (ResolveInfo info : appsList) {
                            // Same search as the button: the first activity whose package or
                            // activity name, lower-cased, contains "face".
                            if (info.activityInfo.packageName.toLowerCase().contains("face") || info.activityInfo.name.toLowerCase().contains("face")) {
                                type.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                type.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                type.setPackage(info.activityInfo.packageName);
                                facebook = true;
                                break;
                            }
                        }
                        if (!facebook) {
                            Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                            // No app name contains "face", so a toast is shown and nothing is
                            // sent.
                            return;
                        }
                        startActivity(Intent.createChooser(type, "Select"));

                    }
                } else if (sharepos == 3) {
                    Intent type = new Intent(Intent.ACTION_SEND);
                    type.setType("video/mp4");
                    type.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
                    type.setPackage("com.instagram.android");
                    try {
                        // When the fixed package is missing, ActivityNotFoundException leads to a
                        // toast.
                        startActivity(type);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else if (sharepos == 4) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(savedFile);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // With no package set, the chooser lists every app that accepts a video/mp4
                    // send.
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
