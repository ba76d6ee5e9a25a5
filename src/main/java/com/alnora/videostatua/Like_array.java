/*
 * Shows the user's saved favourite videos in a list, lets the user remove favourites, and likes or
 * unlikes a video through a server call. When the view is created, the fragment reads a JSON list
 * from shared preferences and matches each saved video id against AlldataArray.Play_video. It then
 * hands fresh copies of the matches to the inner adapter. The adapter binds each row, opens
 * play_fragment after an interstitial ad callback, confirms removal through a popup that rewrites
 * the stored JSON, and sends like or unlike requests with Retrofit. Ar_like and Ar_like1 are
 * static and shared with other code, and a like change is mirrored into the matching Play_video
 * entry.
 */
package com.alnora.videostatua;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.Rest.ApiClient;
import com.alnora.videostatua.Rest.ApiInterface;
import com.alnora.videostatua.Rest.model2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Like_array extends Fragment {
    /**
     * Saved favourites decoded from the "bbb" key of the "bb" preferences. getvdo replaces this
     * reference, and it becomes null when nothing is stored, because getString falls back to null
     * and Gson returns null for null input.
     */
    public static ArrayList<model> Ar_like = new ArrayList<>();
    /**
     * Favourites that also appear in AlldataArray.Play_video, rebuilt from those entries. This is
     * the list the adapter shows and the list written back to preferences after a removal.
     */
    public static ArrayList<model> Ar_like1 = new ArrayList<>();

    RecyclerView rv_cat_list;

    Customadapter adapter2;
    RelativeLayout rel_progress;
    Boolean bol;
    /**
     * Video name of the row whose removal was last confirmed. Every favourite with that same name
     * is removed, not just the tapped row.
     */
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_like_array, container, false);

        AdView mAdView = rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rv_cat_list = rootView.findViewById(R.id.rv_cat_list);
        rel_progress=rootView.findViewById(R.id.rel_progress);

        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter first shares the Ar_like object itself, so the clear below empties its rows
        // too. getvdo then gives it a copy of Ar_like1 through setitem.
        adapter2 = new Customadapter(getActivity(), Ar_like);
        rv_cat_list.setAdapter(adapter2);

        if (Ar_like != null) {
            Ar_like.clear();
        }

        // getvdo reads preferences synchronously, so the list is filled before the view is
        // returned.
        getvdo();

        return rootView;
    }

    /**
     * Rebuilds the displayed favourites. For example, if the saved list holds ids A and B and
     * Play_video holds only B, Ar_like1 ends with one model for B carrying Play_video's current
     * name, URLs, like flag and count. A stays saved but is not shown, and if Play_video held B
     * twice, B would appear twice.
     */
    public void getvdo() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("bbb", null);
        Type type = new TypeToken<ArrayList<model>>() {
        }.getType();
        Ar_like = gson.fromJson(json, type);
        // The progress panel is hidden at once because reading preferences involves no waiting.
        rel_progress.setVisibility(View.GONE);

        // Cleared before rebuilding so that repeated calls do not stack duplicate rows.
        Ar_like1.clear();
        if (Ar_like != null) {

            for (int j = 0; j < Ar_like.size(); j++) {
                String fravid = Ar_like.get(j).getVideo_id();
                // The inner scan checks every Play_video entry and does not stop at the first
                // match.
                for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                    if (AlldataArray.Play_video.get(i).getVideo_id().equals(fravid)) {

                        String Video_id = AlldataArray.Play_video.get(i).getVideo_id();

                        String videoname = AlldataArray.Play_video.get(i).getVideoname();
                        String videourl = AlldataArray.Play_video.get(i).getVideourl();
                        String imageurl = AlldataArray.Play_video.get(i).getImageurl();
                        String is_like = AlldataArray.Play_video.get(i).getIs_like();
                        int total_like = AlldataArray.Play_video.get(i).getTotal_like();

                        // New model objects are built rather than reusing the Play_video entries.
                        // A like change made in this list therefore does not reach Play_video by
                        // reference, and the like handlers copy it across explicitly.
                        model mi = new model();

                        mi.setVideo_id (Video_id);
                        mi.setVideoname(videoname);
                        mi.setVideourl(videourl);
                        mi.setImageurl(imageurl);
                        mi.setIs_like(is_like);
                        mi.setTotal_like(total_like);

                        Ar_like1.add(mi);
                    }
                }
            }
        }

        try {
            // setitem copies the list itself, but the adapter's rows and Ar_like1 still hold the
            // same model objects.
            adapter2.setitem(Ar_like1, true);
        } catch (Exception e) {

        }


    }

    @Override
    public void onResume() {
        // Sets the shared toolbar title and the MainActivity.back marker each time this fragment
        // resumes.
        MainActivity.tool_text.setText("Favourite");
        MainActivity.back = "Favourite";
        super.onResume();

    }



    /**
     * Adapter over the favourite rows. Its List field holds what is shown and is replaced
     * wholesale by setitem.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {
        FragmentManager fragmentManager;
        /**
         * Shared by all rows and overwritten on every bind, so the click handlers read List.get(i)
         * instead of this field.
         */
        model mi;
        private LayoutInflater inflater = null;
        Context context;

        ArrayList<model> List = new ArrayList<>();


        /**
         * The videos list is used by reference until setitem swaps in a copy.
         */
        public Customadapter(Activity contexts, ArrayList<model> videos) {
            List = videos;
            context = contexts;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Holds the views of one row of view_fontlist3, looked up once per holder.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            TextView tv, tv_cat;
            ImageView img,img_fravit,img_like;
            RelativeLayout rl_base,rel_like;
            TextView like_count;

            public SingleItemRowHolder(View view) {
                super(view);
                this.tv = view.findViewById(R.id.tvName);
                this.tv_cat = view.findViewById(R.id.tv_cat);
                this.img = view.findViewById(R.id.img);
                this.rl_base = view.findViewById(R.id.rl_base);
                this.img_fravit = view.findViewById(R.id.img_fravit);
                this.img_like = view.findViewById(R.id.img_like);
                this.like_count = view.findViewById(R.id.like_count);
                this.rel_like = view.findViewById(R.id.rel_like);
            }

        }

        /**
         * The row is inflated without a parent, so its root layout parameters are not resolved
         * against the RecyclerView.
         */
        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // inflate new cards
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fontlist3, null);
            return new SingleItemRowHolder(view);
        }

        /**
         * Binds row i: sets the like icon, count, names and thumbnail, and attaches three click
         * handlers that all capture the final position i. Any exception during binding is printed,
         * and the row is left partly bound.
         */
        @Override
        public void onBindViewHolder(final SingleItemRowHolder viewHolder, final int i) {
            try {

                mi = List.get(i);
                final Context mContext = getActivity();

                // Loaded once per bind and shared by the like and unlike responses of this row.
                final Animation animzoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);

                // Any flag other than "0", such as "1", shows the filled icon.
                if (mi.getIs_like().equals("0")){
                    viewHolder.img_like.setImageResource(R.drawable.like);
                }else {
                    viewHolder.img_like.setImageResource(R.drawable.like_fill);
                }

                viewHolder.like_count.setText(String.valueOf(mi.getTotal_like()));

                // Playback waits for the callback from loadads, so the fragment swap happens only
                // after the interstitial step calls back.
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // Records the tapped position and source markers in static fields
                                // of model2 and AlldataArray, then swaps in play_fragment.
                                // commitAllowingStateLoss lets the swap go through even after the
                                // activity has saved its state.
                                model2.position = i;
                                model2.name = "fav";
                                AlldataArray.arrayname = "frav";
                                model2.fav = "yes";
                                play_fragment f = new play_fragment();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.My_Container_1_ID, f);
                                ft.commitAllowingStateLoss();
                            }
                        });

                    }
                });

                viewHolder.tv.setText(mi.getVideoname());
                viewHolder.tv_cat.setText(mi.getVideoname());
                // Picasso loads the thumbnail asynchronously into the reused image view.
                Picasso.get().load(mi.getImageurl()).into(viewHolder.img);

                // Removal asks for confirmation in a full-screen popup. The close button, the
                // background layout delet_popup and the OK button each dismiss it.
                viewHolder.img_fravit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        try {
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.popup, getActivity().findViewById(R.id.delet_popup));

                            // Created focusable so the popup takes input while it is open, with
                            // MATCH_PARENT sizes so it covers the screen.
                            final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            popWindow.setFocusable(true);

                            Button close = popupView.findViewById(R.id.popup_close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    popWindow.dismiss();
                                }
                            });

                            Button ok = popupView.findViewById(R.id.popup_ok);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Looks up the row by name. The loop below removes every
                                    // Ar_like1 entry with that name and steps i back after each
                                    // removal, so the element shifted into the same slot is
                                    // checked too. For example, with names [X, Y, Y] and name Y,
                                    // it removes index 1, rechecks index 1, removes the next Y,
                                    // and leaves [X].
                                    name = List.get(i).getVideoname();

                                    if (Ar_like1 != null) {

                                        for (int i = 0; i < Ar_like1.size(); i++) {
                                            if (Ar_like1.get(i).getVideoname().equals(name)) {
                                                Ar_like1.remove(i--);

                                                // Preferences are rewritten after each removal with
                                                // the whole current Ar_like1. The stored favourites
                                                // thus become exactly the displayed ones, without
                                                // saved entries that were absent from Play_video.
                                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("bb", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                Gson gson = new Gson();
                                                String json = gson.toJson(Ar_like1);
                                                editor.putString("bbb", json);
                                                editor.commit();
                                            }

                                        }

                                    }

                                    // Refreshes the adapter with a copy of the shrunk list;
                                    // without this the removed row would stay visible.
                                    adapter2.setitem(Ar_like1, true);

                                    popWindow.dismiss();
                                }
                            });

                            LinearLayout main_part = popupView.findViewById(R.id.delet_popup);
                            main_part.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popWindow.dismiss();

                                }
                            });
                        } catch (Exception e) {

                        }

                    }
                });


                // Sends like when the row's flag is "0" and unlike otherwise. Local state changes
                // only after a successful response.
                viewHolder.rel_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Disabled so a second tap cannot send another request while one is
                        // pending. The answer or the failure turns it back on.
                        viewHolder.rel_like.setClickable(false);


                        if (List.get(i).getIs_like().equals("0")){

                            // The request carries the device's ANDROID_ID, deviceinfo.user_id, the
                            // video id and name, and a Basic authorization header built below.
                            Call<Isdatalike> call = null;
                            {
                                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                Date c1 = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + c1);

                                // The credentials embed the current device date as eight digits in
                                // day, month, year order. The header therefore changes daily and
                                // depends on the device clock and default time zone.
                                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                                String formattedDate = df.format(c1);

                                String username = "videostatus" + formattedDate + "c";
                                String pss = "secret" + formattedDate + "c";
                                String authString = username + ":" + pss;

                                // NO_WRAP keeps the Base64 text on one line, as a header value
                                // requires.
                                String authStringEnc2 = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                                String authStringEnc = "Basic " + authStringEnc2;
                                call = apiService.setlike(android_id, deviceinfo.user_id, List.get(i).getVideo_id(), List.get(i).getVideoname(),"cute","like","YOUR_API_PASS",authStringEnc);
                            }

                            call.enqueue(new Callback<Isdatalike>() {
                                @Override
                                public void onResponse(Call<Isdatalike> call, retrofit2.Response<Isdatalike> response) {
                                    // A non-success HTTP status changes nothing except re-enabling
                                    // the like area.
                                    if (response.isSuccessful()) {

                                        viewHolder.img_like.startAnimation(animzoom);

                                        viewHolder.img_like.setImageResource(R.drawable.like_fill);
                                        List.get(i).setIs_like("1");
                                        // The count is adjusted locally rather than read from the
                                        // reply, so a count of 5 becomes 6 here.
                                        int total_like = List.get(i).getTotal_like() + 1;
                                        List.get(i).setTotal_like(total_like);

                                        if (AlldataArray.Play_video != null) {

                                            String vdoid = List.get(i).getVideo_id();

                                            if (AlldataArray.Play_video != null) {
                                                // Copies the new count and flag to the first
                                                // Play_video entry with the same id, so the playback
                                                // list agrees with this one. This loop's i hides the
                                                // row position only inside the loop.
                                                for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                                                    if (AlldataArray.Play_video.get(i).getVideo_id().equals(vdoid)) {
                                                        AlldataArray.Play_video.get(i).setTotal_like(total_like);
                                                        AlldataArray.Play_video.get(i).setIs_like("1");
                                                        bol = false;
                                                        break;

                                                    }
                                                }
                                            }


                                        }

                                        // Here i is again the bound row position, so only this row
                                        // is redrawn.
                                        adapter2.notifyItemChanged(i);

                                        viewHolder.rel_like.setClickable(true);

                                    }
                                    else viewHolder.rel_like.setClickable(true);
                                }
                                @Override
                                public void onFailure(Call<Isdatalike> call, Throwable t) {
                                    // A network failure leaves the like state unchanged and only
                                    // re-enables the like area.
                                    viewHolder.rel_like.setClickable(true);
                                }
                            });

                        }else{

                            // Same request as the like branch, but with the unlike action; it is
                            // sent when the row is currently liked.
                            Call<Isdatalike> call = null;
                            {
                                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                Date c1 = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + c1);

                                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                                String formattedDate = df.format(c1);

                                String username = "videostatus" + formattedDate + "c";
                                String pss = "secret" + formattedDate + "c";
                                String authString = username + ":" + pss;

                                String authStringEnc2 = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                                String authStringEnc = "Basic " + authStringEnc2;
                                call = apiService.setlike(android_id, deviceinfo.user_id, List.get(i).getVideo_id(), List.get(i).getVideoname(),"cute","unlike","YOUR_API_PASS",authStringEnc);
                            }

                            call.enqueue(new Callback<Isdatalike>() {
                                @Override
                                public void onResponse(Call<Isdatalike> call, retrofit2.Response<Isdatalike> response) {
                                    if (response.isSuccessful()) {

                                        viewHolder.img_like.startAnimation(animzoom);

                                        viewHolder.img_like.setImageResource(R.drawable.like);
                                        List.get(i).setIs_like("0");
                                        // The count drops by one with no lower bound, so 6 becomes
                                        // 5 and a count of 0 would become -1.
                                        int total_like = List.get(i).getTotal_like() - 1;
                                        List.get(i).setTotal_like(total_like);


                                        if (AlldataArray.Play_video != null) {

                                            String vdoid = List.get(i).getVideo_id();

                                            if (AlldataArray.Play_video != null) {
                                                // Mirrors the lowered count and the "0" flag into
                                                // the first Play_video entry with this id.
                                                for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                                                    if (AlldataArray.Play_video.get(i).getVideo_id().equals(vdoid)) {
                                                        AlldataArray.Play_video.get(i).setTotal_like(total_like);
                                                        AlldataArray.Play_video.get(i).setIs_like("0");
                                                        bol = false;
                                                        break;

                                                    }
                                                }
                                            }

                                        }

                                        // Redraws only the bound row once its model holds the
                                        // unliked state.
                                        adapter2.notifyItemChanged(i);

                                        viewHolder.rel_like.setClickable(true);

                                    }
                                    else viewHolder.rel_like.setClickable(true);
                                }
                                @Override
                                public void onFailure(Call<Isdatalike> call, Throwable t) {
                                    // The request failed, so the row keeps its liked state and the
                                    // like area becomes tappable again.
                                    viewHolder.rel_like.setClickable(true);
                                }
                            });


                        }

                    }
                });


            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        @Override
        public int getItemCount() {
            // A null List reports no rows instead of throwing.
            return (null != List ? List.size() : 0);
        }

        /**
         * Replaces the contents with a new copy of videos and redraws every row, so later
         * changes to videos do not reach the adapter.
         */
        public void setitem(List<model> videos, boolean append) {

            List = new ArrayList<model>();
            List.addAll(videos);
            notifyDataSetChanged();
        }


    }
    public void Future1(){

    }
}
