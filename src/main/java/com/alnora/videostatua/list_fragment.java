/*
 * Shows a scrolling list of videos, each with a thumbnail, title, like count, favourite toggle and
 * like toggle, loaded from a web service through two chained requests. getvdo first registers the
 * device with getAuth and stores the returned device token and user id in deviceinfo. It then
 * calls getAll, fills AlldataArray.Play_video, and hands that list to the nested Customadapter
 * through setitem. Favourites are kept in the static Ar_like list, written as JSON to preference
 * file "bb" under key "bbb" on every toggle, and read back before each fetch. Likes go through
 * setlike, and a row changes only after a successful answer.
 */
package com.alnora.videostatua;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.Rest.ApiClient;
import com.alnora.videostatua.Rest.ApiInterface;
import com.alnora.videostatua.Rest.model1;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class list_fragment extends Fragment {
    RecyclerView rv_cat_list;
    AdRequest adRequest;
    private AdView mAdView;
    RelativeLayout rel_progress;
    Customadapter adapter2;
    private SwipeRefreshLayout swipeRefreshLayout;
    String name;
    /**
     * Favourite videos shared by the fragment and every adapter row. It is null when nothing has
     * been saved yet, because Gson's fromJson returns null for a null string, so each reader
     * checks for null before looping.
     */
    public static ArrayList<model> Ar_like = new ArrayList<>();
    /**
     * Favourite flag shared by all rows: false means the video just checked is already in Ar_like.
     * Binding a row and tapping its favourite area both overwrite it.
     */
    Boolean bol = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_fragment, container,false);

        // Requests and shows the banner ad as soon as the view is built, separately from the video
        // data.
        adRequest = new AdRequest.Builder().build();
        mAdView =view.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        rv_cat_list = view.findViewById(R.id.rv_cat_list);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rel_progress=view.findViewById(R.id.rel_progress);

        rel_progress.setVisibility(View.GONE);

        // Rows are stacked vertically. Fixed size tells the RecyclerView that content changes will
        // not resize the list itself.
        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the Play_video list itself. It only switches to its own copy when
        // setitem is later called.
        adapter2 = new Customadapter(getActivity(), AlldataArray.Play_video);
        rv_cat_list.setAdapter(adapter2);
        // An empty Play_video triggers the network fetch. Otherwise the videos already held are
        // shown again, with no request sent.
        if (AlldataArray.Play_video.size()<=0)
        {
            getvdo();
        }
        else
        {
            // Reloads favourites from preferences so that rows shown from the held list get the
            // right heart icon. The network path does the same at the start of getvdo.
            SharedPreferences preferences = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json1 =  preferences.getString("bbb", null);
            Type type = new TypeToken<ArrayList<model>>() {}.getType();
            Ar_like = gson.fromJson(json1, type);
            // setitem copies the held list into the adapter and already calls
            // notifyDataSetChanged, so the call two lines down redraws a second time.
            adapter2.setitem(AlldataArray.Play_video,true);
            rel_progress.setVisibility(View.GONE);
            adapter2.notifyDataSetChanged();

        }


        // Each pull repeats the whole chain in getvdo. Every success or failure branch there calls
        // setRefreshing(false), so the spinner always stops.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull to refresh runs the full device call and list call again; the
                        // spinner stops when the list is shown or either call fails.
                        getvdo();

                    }
                }
        );

        return view;
    }

    /**
     * Runs two requests in sequence. getAll needs the device token and user id from the getAuth
     * answer, so it is only sent from inside getAuth's success callback.
     */
    public void getvdo() {

        // Favourites are refreshed first, so rows bound after this fetch compare against what is
        // stored right now.
        SharedPreferences preferences = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json1 =  preferences.getString("bbb", null);
        Type type = new TypeToken<ArrayList<model>>() {}.getType();
        Ar_like = gson.fromJson(json1, type);


        // The Android ID identifies this device to the getAuth call.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The timestamp is printed only to the log. The credentials below use only its day.
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // Each call's Basic credentials are built from a fixed prefix, the current day as an
        // eight-digit ddMMyyyy stamp, and a one-letter suffix: "a" here, "b" for getAll, "c" for
        // like and unlike. Both sides of the colon change every day.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        String Uname = "videostatus" +df.format(currentTime)+"a";
        String pass = "secret"+df.format(currentTime)+"a";
        String authString = Uname + ":" + pass;
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, which a header value
        // cannot contain.
        byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
        String authStringEnc = "Basic " + new String(authEncBytes);
        Call<Object> call=apiService.getAuth(android_id,"android","india","cute","YOUR_AUTH_API_KEY",authStringEnc);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response2) {

                // A non-2xx answer skips getAll and only stops the refresh spinner.
                if(response2.isSuccessful())
                {
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    // Holds the device fields parsed from the answer. If parsing fails, its fields
                    // stay unset and getAll is still sent with them.
                    final model1 moduser=new model1();
                    try
                    {
                        // The body arrives as a plain Object. Gson writes it back to JSON text so
                        // that org.json can walk it by key.
                        String data = new Gson().toJson(response2.body());
                        JSONObject mainJsonObject = new JSONObject(data);
                        // "Userdetail" is read as text and parsed again as its own object, so this
                        // path works whether the server nests an object or a JSON string there.
                        String Clstatus = mainJsonObject.getString("Userdetail");
                        JSONObject Jobj_list_array = new JSONObject(Clstatus);

                        moduser.setUser_id(Jobj_list_array.getString("user_id"));
                        moduser.setDevice_tocken(Jobj_list_array.getString("device_tocken"));
                        moduser.setDevice_type(Jobj_list_array.getString("device_type"));
                        moduser.setCountry(Jobj_list_array.getString("country"));
                        moduser.setDate(Jobj_list_array.getString("date"));

                        // Saves the device token and user id in static fields. The like and unlike
                        // calls later read deviceinfo.user_id from there.
                        deviceinfo.device_id=moduser.getDevice_tocken();
                        deviceinfo.user_id=moduser.getUser_id();

                    }
                    catch (Exception e)
                    {

                    }

                    // Builds a fresh header for the second call, with suffix "b" instead of "a".
                    Date currentTime = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + currentTime);
                    SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                    String Uname = "videostatus" +df.format(currentTime)+"b";
                    String pass = "secret"+df.format(currentTime)+"b";
                    String authString = Uname + ":" + pass;
                    byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
                    String authStringEnc = "Basic " + new String(authEncBytes);

                    Call<Object> allCall=apiService.getAll(moduser.getDevice_tocken(),moduser.getUser_id(),"cute","YOUR_LIST_API_KEY",authStringEnc);

                    allCall.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {


                            if(response.isSuccessful())
                            {
                                // Old videos are removed before parsing. If a record fails partway
                                // through, Play_video keeps only the records read so far, while
                                // the adapter keeps its earlier copy.
                                AlldataArray.Play_video.clear();
                                try
                                {

                                    String data = new Gson().toJson(response.body());
                                    JSONObject mainJsonObject = new JSONObject(data);
                                    // Every record needs all six keys. A missing key throws, and
                                    // the catch below reports it.
                                    JSONArray mainJsonArrayRecord = mainJsonObject.getJSONArray("Record");
                                    for (int i = 0; i< mainJsonArrayRecord.length(); i++) {
                                        JSONObject record = mainJsonArrayRecord.getJSONObject(i);
                                        model video = new model();

                                        video.setVideo_id(record.getString("videoid"));
                                        video.setImageurl(record.getString("imageurl"));
                                        video.setVideoname(record.getString("videoname"));
                                        video.setVideourl(record.getString("videourl"));
                                        video.setIs_like(record.getString("is_like"));
                                        // Gson stores numbers from an untyped body as doubles, so
                                        // a count comes back as 12.0. getInt turns that into 12.
                                        video.setTotal_like(record.getInt("total_like"));
                                        AlldataArray.Play_video.add(video);

                                    }

                                    // The progress overlay is hidden here as well, even though
                                    // onCreateView has already hidden it.
                                    rel_progress.setVisibility(View.GONE);
                                    // The adapter is updated only after every record has parsed; a
                                    // failed parse stops the spinner and shows the error.
                                    swipeRefreshLayout.setRefreshing(false);
                                    adapter2.setitem(AlldataArray.Play_video,true);
                                }
                                catch(Exception e){
                                    // The parse error's message is shown to the user as a long
                                    // toast.
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }
                            else swipeRefreshLayout.setRefreshing(false);

                        }

                        // A network failure on the list call only stops the spinner. The adapter
                        // keeps whatever it showed before.
                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                }
                else swipeRefreshLayout.setRefreshing(false);
            }

            // A network failure on the device call also ends the chain, and getAll is never sent.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Sets the activity's toolbar title and its static back label each time this list comes to the
     * front, including on return from the player through the back stack.
     */
    @Override
    public void onResume() {
        MainActivity.tool_text.setText("Cute Video Status");
        MainActivity.back="Cute Video Status";
        super.onResume();
    }

    /**
     * Adapter for the video rows. It reads and updates the fragment's Ar_like, bol and name
     * fields, and it changes the model objects in place when likes succeed.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {
        model mi;
        ArrayList<model> List = new ArrayList<>();
        Context context;
        private LayoutInflater inflater = null;
        FragmentManager fragmentManager;

        public Customadapter(Activity a, ArrayList<model> List) {
            this.List = List;
            this.context = a;
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, final int i) {
            // The row is inflated with no parent, so the RecyclerView gives it default layout
            // params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fontlist, null);
            return new SingleItemRowHolder(v);
        }



        /**
         * Sets every view in a reused holder on each bind, including icons from an earlier row,
         * and attaches new click listeners that capture this position i.
         */
        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {
            try {
                // mi is a shared field that each bind overwrites. The listeners below read the row
                // through List.get(i) instead.
                mi = List.get(i);
                final Context context = getActivity();
                final Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);

                Picasso.get()
                        .load(mi.getImageurl())
                        .into(holder.img);

                {
                    holder.tv_cat.setText(mi.getVideoname());
                    holder.like_count.setText(String.valueOf(mi.getTotal_like()));
                    // The favourite icon is reset to unfav first, because a recycled holder may
                    // still show the heart of a favourite row. The loop below sets fav again when
                    // needed.
                    holder.img_fravit.setImageResource(R.drawable.unfav);
                    bol = true;

                    // is_like is compared as text: "0" shows the empty like icon, and any other
                    // value, such as "1", shows the filled one.
                    if (mi.getIs_like().equals("0"))
                    {
                        holder.img_like.setImageResource(R.drawable.like);
                    }
                    else
                    {
                        holder.img_like.setImageResource(R.drawable.like_fill);
                    }

                    // Matches on video id only. A video counts as a favourite if any entry in
                    // Ar_like has the same id.
                    if (Ar_like != null) {
                        name = List.get(i).getVideo_id();
                        if (Ar_like != null) {
                            for (int i2 = 0; i2 < Ar_like.size(); i2++) {
                                if (Ar_like.get(i2).getVideo_id().equals(name)) {
                                    holder.img_fravit.setImageResource(R.drawable.fav);
                                    bol = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        bol = true;
                    }


                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The player opens only from the ad helper's callback, so a thumbnail
                            // tap first goes through the interstitial step.
                            loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    // Stores the tapped position and list labels in static fields
                                    // before the player fragment is created.
                                    model2.position=i;
                                    model2.name="a";
                                    AlldataArray.arrayname="All";
                                    Fragment fragment = new play_fragment();
                                    android.app.FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.My_Container_1_ID, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    // addToBackStack lets Back return to this list.
                                    // commitAllowingStateLoss lets the commit go through even if
                                    // the callback runs after the activity has saved its state.
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            });
                        }});


                    // Toggles the favourite. The row is checked against Ar_like again at tap time,
                    // so a stale bol left by another row's bind cannot flip the wrong way.
                    holder.rel_fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap acts on this row's own state: bol is shared by every row.
                            bol = true;
                            for (int j = 0; Ar_like != null && j < Ar_like.size(); j++) {
                                if (Ar_like.get(j).getVideo_id().equals(List.get(i).getVideo_id())) bol = false;
                            }
                            // Not yet a favourite: it animates to the filled heart, appends a copy
                            // of the row's six fields, and saves the whole list.
                            if (bol == true) {
                                holder.img_fravit.startAnimation(animation2);
                                holder.img_fravit.setImageResource(R.drawable.fav);

                                String vid_id=List.get(i).getVideo_id();
                                String vid_name=List.get(i).getVideoname();
                                String vid_url=List.get(i).getVideourl();
                                String name=List.get(i).getImageurl();
                                String is_like=List.get(i).getIs_like();
                                int total_like=List.get(i).getTotal_like();
                                // A new model is stored, not the row's own object, so later like
                                // changes to the row do not alter the saved favourite.
                                model model=new model();
                                model.setVideo_id(vid_id);
                                model.setVideoname(vid_name);
                                model.setVideourl(vid_url);
                                model.setImageurl(name);
                                model.setIs_like(is_like);
                                model.setTotal_like(total_like);
                                // The list is created on the first favourite, when no JSON had
                                // been stored yet.
                                if (Ar_like == null) {
                                    Ar_like = new ArrayList<model>();
                                }
                                Ar_like.add(model);
                                SharedPreferences sharedPreferences = context.getSharedPreferences("bb", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(Ar_like);
                                editor.putString("bbb", json);
                                // commit writes to disk synchronously before returning, so the
                                // next read of "bbb" sees the change.
                                editor.commit();
                                bol = false;
                            }
                            else {
                                // Already a favourite: every Ar_like entry with this id is
                                // removed, and the list is saved again after each removal.
                                holder.img_fravit.setImageResource(R.drawable.unfav);
                                name = List.get(i).getVideo_id();
                                if (Ar_like != null) {
                                    for (int is = 0; is < Ar_like.size(); is++) {
                                        if (Ar_like.get(is).getVideo_id().equals(name)) {
                                            // The post-decrement steps the index back after a
                                            // removal, so the element that moves into this slot is
                                            // still checked. With ids [7,7,9] and id 7, both 7s go
                                            // and 9 stays.
                                            Ar_like.remove(is--);
                                            holder.img_fravit.startAnimation(animation2);
                                            holder.img_fravit.setImageResource(R.drawable.unfav);
                                            SharedPreferences sharedPreferences = context.getSharedPreferences("bb", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(Ar_like);
                                            editor.putString("bbb", json);
                                            editor.commit();
                                        }
                                    }
                                }
                                bol = true;
                            }
                        }
                    });

                    // Sends like or unlike depending on the row's current is_like. The icon and
                    // count change only after a successful answer, so a failed call leaves the row
                    // as it was.
                    holder.rel_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Taps on the like area are disabled until a request is answered or
                            // fails, so a second tap cannot send a duplicate like or unlike.
                            holder.rel_like.setClickable(false);
                            if (List.get(i).getIs_like().equals("0"))
                            {
                                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);

                                Date currentTime = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + currentTime);
                                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                                String Uname = "videostatus" +df.format(currentTime)+"c";
                                String pass = "secret"+df.format(currentTime)+"c";
                                String authString = Uname + ":" + pass;
                                byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
                                String authStringEnc = "Basic " + new String(authEncBytes);

                                // Uses the user id saved by getvdo, the video's id and name, and
                                // the action "like", with suffix "c" credentials.
                                Call call = apiService.setlike(android_id,deviceinfo.user_id,List.get(i).getVideo_id(),List.get(i).getVideoname(),"cute","like","YOUR_LIKE_API_KEY",authStringEnc);
                                call.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {

                                        if(response.isSuccessful())
                                        {
                                            holder.img_like.startAnimation(animation2);
                                            holder.img_like.setImageResource(R.drawable.like_fill);
                                            // Changes the shared model in place. A count of 7
                                            // becomes 8 and is_like goes from "0" to "1", so the
                                            // next tap on this row sends "unlike".
                                            List.get(i).setIs_like("1");
                                            int count = List.get(i).getTotal_like();
                                            count = count+1;
                                            List.get(i).setTotal_like(count);

                                            // Rebinding the row shows the new count in like_count,
                                            // which this callback does not set directly.
                                            adapter2.notifyItemChanged(i);
                                            holder.rel_like.setClickable(true);
                                        }
                                        else holder.rel_like.setClickable(true);
                                    }

                                    // Clickability is restored on every outcome, so the like area
                                    // never stays locked.
                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        holder.rel_like.setClickable(true);
                                    }
                                });
                            }
                            else
                            {
                                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);

                                Date currentTime = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + currentTime);
                                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                                String Uname = "videostatus" +df.format(currentTime)+"c";
                                String pass = "secret"+df.format(currentTime)+"c";
                                String authString = Uname + ":" + pass;
                                byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
                                String authStringEnc = "Basic " + new String(authEncBytes);

                                // Same request with action "unlike". After success, is_like
                                // returns to "0" and the count drops by one.
                                Call call = apiService.setlike(android_id,deviceinfo.user_id,List.get(i).getVideo_id(),List.get(i).getVideoname(),"cute","unlike","YOUR_LIKE_API_KEY",authStringEnc);
                                call.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {

                                        if(response.isSuccessful())
                                        {
                                            holder.img_like.startAnimation(animation2);
                                            holder.img_like.setImageResource(R.drawable.like);
                                            // A count of 8 becomes 7, and the next tap on this row
                                            // sends "like" again.
                                            List.get(i).setIs_like("0");
                                            int count = List.get(i).getTotal_like();
                                            count = count-1;
                                            List.get(i).setTotal_like(count);
                                            adapter2.notifyItemChanged(i);
                                            holder.rel_like.setClickable(true);
                                        }
                                        else holder.rel_like.setClickable(true);
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        holder.rel_like.setClickable(true);
                                    }
                                });
                            }
                        }
                    });




                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return (null != List ? List.size() : 0);
        }

        /**
         * Looks up each row's views once, when the row is inflated. Binding then reuses these
         * references.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            TextView tv,tv_cat,like_count;
            ImageView img,img_fravit,img_like;
            RelativeLayout rl_base,rel_fav,rel_like;

            public SingleItemRowHolder(final View view) {
                super(view);
                tv = view.findViewById(R.id.tvName);
                tv_cat = view.findViewById(R.id.tv_cat);
                img = view.findViewById(R.id.img);
                rl_base = view.findViewById(R.id.rl_base);
                img_fravit=view.findViewById(R.id.img_fravit);
                rel_fav=view.findViewById(R.id.rel_fav);
                like_count= view.findViewById(R.id.like_count);
                img_like= view.findViewById(R.id.img_like);
                rel_like=view.findViewById(R.id.rel_like);

            }
        }

        /**
         * Replaces the adapter's list with a new copy of mall, then redraws all rows.
         */
        public void setitem(List<model> mall, boolean b) {
            // A separate list means that clearing Play_video at the start of a refresh does not
            // empty the rows on screen. The model objects are still shared, so like updates reach
            // Play_video too.
            List = new ArrayList<>();
            List.addAll(mall);
            notifyDataSetChanged();

        }
    }

}
