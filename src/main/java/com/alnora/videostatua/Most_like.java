/*
 * Shows the ten most-liked videos as a list and lets each row toggle a locally stored favourite,
 * send a like or unlike to the server, or open the player. When the view is created, the shared
 * video list is copied and sorted by like count, highest first. Favourites are kept as a Gson JSON
 * array in shared preferences and loaded into a static list. A row's tap handlers change that list
 * and the shared model objects, then write the preferences back or refresh the row. Opening a
 * video records the row position in static fields before swapping in the player fragment.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the ranked list and its adapter, and updates the toolbar title on each
 * resume.
 */
public class Most_like extends Fragment {

    RelativeLayout rel_progress;
    RecyclerView rv_cat_list;
    Customadapter adapter2;
    /**
     * Static, so it outlives any one fragment instance and holds the same model objects as
     * AlldataArray.Play_video.
     */
    public static ArrayList<model> al_cat_list = new ArrayList<model>();

    /**
     * Favourites read from preferences; null when nothing has been saved yet, so every reader
     * checks for null first.
     */
    public static ArrayList<model> Ar_like = new ArrayList<model>();
    String name;
    /**
     * Scratch flag shared by all rows and click handlers: true means the video is not yet a
     * favourite.
     */
    Boolean bol = true;

    public Most_like() {
        // Required empty public constructor
    }

    /**
     * Builds the view, starts a banner ad request, wires the list and fills it synchronously from
     * already-loaded data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_like, container, false);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        rel_progress = view.findViewById(R.id.rel_progress);
        rv_cat_list = view.findViewById(R.id.rv_cat_list);
        // Row views do not change the RecyclerView's own size, so it can skip relayout when items
        // change.
        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter2 = new Customadapter(getActivity(), al_cat_list);
        rv_cat_list.setAdapter(adapter2);
        // The list is static and keeps its contents across view recreation; without this clear,
        // getvdo would append a second copy of every video.
        al_cat_list.clear();
        getvdo();
        return view;
    }

    /**
     * Reads the saved favourites, then copies and ranks the videos, and hands the ranked copy to
     * the adapter. It needs onCreateView to have set adapter2 and rel_progress first.
     */
    public void getvdo() {
        SharedPreferences settings2 = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);

        String json2 = settings2.getString("bbb", null);
        Gson gson2 = new Gson();
        Type type2 = new TypeToken<ArrayList<model>>() {
        }.getType();
        // Gson returns null when the stored string is null, so a first run leaves Ar_like null
        // rather than empty.
        Ar_like = gson2.fromJson(json2, type2);

        // Adds references, not copies, so later like-count changes on a row also show up in
        // Play_video.
        al_cat_list.addAll(AlldataArray.Play_video);
        // ascending by likes, then reversed so the most liked come first
        Collections.sort(al_cat_list, new Comparator<model>() {
            @Override
            public int compare(model o1, model o2) {
                return o1.getTotal_like() - o2.getTotal_like();
            }
        });
        Collections.reverse(al_cat_list);
        // The adapter gets its own copy of the ranked list; the boolean argument is ignored.
        adapter2.setitem(al_cat_list, true);
        // Loading is synchronous, so the spinner is hidden as soon as the sorted list is bound.
        rel_progress.setVisibility(View.GONE);
    }

    /**
     * Sets the activity's static toolbar text and the label it keeps in back, each time the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        MainActivity.tool_text.setText("Most Likes");
        MainActivity.back = "Most Likes";
        super.onResume();
    }

    /**
     * Binds one row per video: thumbnail, name, like count, like icon and favourite icon, and
     * attaches the three tap handlers.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {


        /**
         * Replaced by a new list in setitem; the model objects in it are shared with al_cat_list.
         */
        ArrayList<model> List = new ArrayList<>();
        Context context;
        private LayoutInflater inflater = null;
        /**
         * Holds the item of the row most recently bound; handlers read List.get(i) instead,
         * because mi changes with each bind.
         */
        model mi;
        FragmentManager fragmentManager;

        public Customadapter(Activity activity, ArrayList<model> list) {
            this.List = list;
            context = activity;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fontlist2, null);
            SingleItemRowHolder mh = new SingleItemRowHolder(v);
            return mh;
        }

        /**
         * Any exception while binding is printed and leaves the row partly bound rather than
         * crashing the list.
         */
        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {
            try {
                mi = List.get(i);
                // One zoom-out animation per bind, reused by the favourite and like icons of this
                // row.
                final Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);


                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player opens only when the interstitial helper calls back, so
                        // navigation waits on the ad step.
                        loadads.getInstance().loadintertialads(getActivity(), new loadads.MyCallback() {

                            @Override
                            public void callbackCall() {
                                // Records the row index in the ranked list, not the index in
                                // Play_video, together with a list label in static fields.
                                model2.position = i;
                                model2.name = "a";
                                AlldataArray.arrayname = "Most";
                                play_fragment fragment = new play_fragment();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.replace(R.id.My_Container_1_ID, fragment);
                                transaction.addToBackStack(null);
                                // Allows the commit after the state is saved, since the ad
                                // callback may arrive after the activity has been stopped.
                                transaction.commitAllowingStateLoss();

                            }
                        });

                    }
                });


                // Only the exact string "0" counts as not liked; any other value shows the filled
                // icon.
                if (mi.getIs_like().equals("0")) {
                    holder.img_like.setImageResource(R.drawable.like);
                } else {
                    holder.img_like.setImageResource(R.drawable.like_fill);
                }
                holder.tv_cat.setText(mi.getVideoname());
                holder.like_count.setText(String.valueOf(mi.getTotal_like()));

                Picasso.get().load(mi.getImageurl())
                        .into(holder.img);
                // Set first because recycled holders may still show the filled icon from an
                // earlier row.
                holder.img_fravit.setImageResource(R.drawable.unfav);
                bol = true;
                // Marks the row as a favourite when any saved entry has the same video id; the
                // first match ends the search.
                if (Ar_like != null) {
                    name = List.get(i).getVideo_id();
                    if (Ar_like != null) {
                        for (int j = 0; j < Ar_like.size(); j++) {
                            if (Ar_like.get(j).getVideo_id().equals(name)) {
                                holder.img_fravit.setImageResource(R.drawable.fav);
                                bol = false;
                                break;
                            }
                        }
                    }
                } else {
                    bol = true;
                }
                holder.rel_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap acts on this row's own state: bol is shared by every row.
                        bol = true;
                        for (int j = 0; Ar_like != null && j < Ar_like.size(); j++) {
                            if (Ar_like.get(j).getVideo_id().equals(List.get(i).getVideo_id())) bol = false;
                        }
                        // Not a favourite yet: builds a copy of this row's six fields, appends it,
                        // and saves the whole list as JSON under the same key that getvdo reads.
                        if (bol) {
                            holder.img_fravit.startAnimation(animation2);
                            holder.img_fravit.setImageResource(R.drawable.fav);
                            String Video_id, Videoname, Videourl, image, Is_like;
                            int Total_like;

                            Video_id = List.get(i).getVideo_id();
                            Videoname = List.get(i).getVideoname();
                            Videourl = List.get(i).getVideourl();
                            image = List.get(i).getImageurl();
                            Is_like = List.get(i).getIs_like();
                            Total_like = List.get(i).getTotal_like();
                            model Data_Model = new model();
                            Data_Model.setVideo_id(Video_id);
                            Data_Model.setVideoname(Videoname);
                            Data_Model.setVideourl(Videourl);
                            Data_Model.setImageurl(image);
                            Data_Model.setIs_like(Is_like);
                            Data_Model.setTotal_like(Total_like);
                            // Creates the list on the first favourite, since Ar_like is null when
                            // nothing had been stored.
                            if (Ar_like == null) {
                                Ar_like = new ArrayList<model>();
                            }
                            Ar_like.add(Data_Model);
                            SharedPreferences settings2 = context.getSharedPreferences("bb", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = settings2.edit();
                            Gson gson2 = new Gson();
                            String json2 = gson2.toJson(Ar_like);
                            editor2.putString("bbb", json2);
                            // commit writes synchronously, so the preferences are updated before
                            // the handler returns.
                            editor2.commit();
                            bol = false;
                        } else {
                            holder.img_fravit.setImageResource(R.drawable.unfav);
                            name = List.get(i).getVideo_id();
                            if (Ar_like != null) {
                                for (int j = 0; j < Ar_like.size(); j++) {
                                    if (Ar_like.get(j).getVideo_id().equals(name)) {
                                        // Decrementing j after removal re-checks the shifted
                                        // element, so every duplicate entry with this id is
                                        // removed, and the list is saved after each removal.
                                        Ar_like.remove(j--);
                                        holder.img_fravit.startAnimation(animation2);
                                        holder.img_fravit.setImageResource(R.drawable.unfav);
                                        SharedPreferences settings2 = context.getSharedPreferences("bb", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = settings2.edit();
                                        Gson gson2 = new Gson();
                                        String json2 = gson2.toJson(Ar_like);
                                        editor2.putString("bbb", json2);
                                        editor2.commit();
                                    }
                                }
                            }
                            // Resets the shared flag after removal.
                            bol = true;
                        }
                    }
                });

                holder.rel_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays disabled until the response or the failure re-enables it, so
                        // repeated taps cannot send a second request while one is pending.
                        holder.rel_like.setClickable(false);
                        // Chooses the action from the stored like state: "0" sends a like,
                        // anything else sends an unlike.
                        if (List.get(i).getIs_like().equals("0")) {
                            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                            // The device id and a stored user id identify who is liking.
                            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            Date c = Calendar.getInstance().getTime();
                            System.out.println("Current time => " + c);
                            // Day, month and four-digit year as digits, in the device's default
                            // time zone; both credential parts embed this eight-character string.
                            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                            String formattedDate = df.format(c);
                            // Basic auth credentials change with the current date
                            String pass = "videostatus" + formattedDate + "c";
                            String pass2 = "secret" + formattedDate + "c";
                            String authToken = pass + ":" + pass2;
                            byte[] data = authToken.getBytes();
                            // NO_WRAP keeps the encoded value on one line, as a header value
                            // needs.
                            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                            String auth = "Basic " + base64;
                            // Sends the device, user, video id and name, a fixed category string
                            // and the action word; the call's type is raw, so response bodies are
                            // not parsed here.
                            final Call setlik = api.setlike(android_id, deviceinfo.user_id, List.get(i).getVideo_id(), List.get(i).getVideoname(), "cute", "like", "YOUR_API_KEY", auth);
                            setlik.enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, retrofit2.Response response) {
                                    // The local state changes only after a successful HTTP status;
                                    // on any other status only the tap is re-enabled.
                                    if (response.isSuccessful()) {
                                        holder.img_like.startAnimation(animation2);
                                        holder.img_like.setImageResource(R.drawable.like_fill);
                                        List.get(i).setIs_like("1");
                                        // The count is bumped on the client, for example 41
                                        // becomes 42, rather than read back from the server.
                                        final int totlike = List.get(i).getTotal_like() + 1;
                                        List.get(i).setTotal_like(totlike);

                                        if (AlldataArray.Play_video != null) {
                                            String id = List.get(i).getVideo_id();
                                            if (AlldataArray.Play_video != null) {
                                                // This loop's i shadows the row index only inside
                                                // the loop; notifyItemChanged below still uses the
                                                // row position.
                                                for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                                                    if (AlldataArray.Play_video.get(i).getVideo_id().equals(id)) {
                                                        AlldataArray.Play_video.get(i).setTotal_like(totlike);
                                                        AlldataArray.Play_video.get(i).setIs_like("1");
                                                        bol = false;
                                                        break;

                                                    }
                                                }
                                            }
                                        }
                                        // Rebinds the row so the count text shows the new total.
                                        // The list is not re-sorted, so rank order can go stale
                                        // until the view is rebuilt.
                                        adapter2.notifyItemChanged(i);
                                        holder.rel_like.setClickable(true);

                                    }
                                    else holder.rel_like.setClickable(true);
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    // A network failure changes no state and only restores
                                    // tapping.
                                    holder.rel_like.setClickable(true);
                                }
                            });
                        } else {
                            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            Date c = Calendar.getInstance().getTime();
                            System.out.println("Current time => " + c);
                            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                            String formattedDate = df.format(c);
                            String pass = "videostatus" + formattedDate + "c";
                            String pass2 = "secret" + formattedDate + "c";
                            String authToken = pass + ":" + pass2;
                            byte[] data = authToken.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                            String auth = "Basic " + base64;
                            // Same request as the like branch, but with the unlike action.
                            final Call setlik = api.setlike(android_id, deviceinfo.user_id, List.get(i).getVideo_id(), List.get(i).getVideoname(), "cute", "unlike", "YOUR_API_KEY", auth);
                            setlik.enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, retrofit2.Response response) {
                                    if (response.isSuccessful()) {
                                        holder.img_like.startAnimation(animation2);
                                        holder.img_like.setImageResource(R.drawable.like);
                                        List.get(i).setIs_like("0");
                                        // Mirror of the like path: the count drops by one, for
                                        // example 42 becomes 41, and is copied to the matching
                                        // Play_video entry by id.
                                        final int totlike = List.get(i).getTotal_like() - 1;
                                        List.get(i).setTotal_like(totlike);
                                        if (AlldataArray.Play_video != null) {
                                            String id = List.get(i).getVideo_id();
                                            if (AlldataArray.Play_video != null) {
                                                for (int i = 0; i < AlldataArray.Play_video.size(); i++) {
                                                    if (AlldataArray.Play_video.get(i).getVideo_id().equals(id)) {
                                                        AlldataArray.Play_video.get(i).setTotal_like(totlike);
                                                        AlldataArray.Play_video.get(i).setIs_like("0");
                                                        bol = false;
                                                        break;

                                                    }
                                                }
                                            }
                                        }
                                        // Redraws only this row, with the outline icon and the
                                        // lower count.
                                        adapter2.notifyItemChanged(i);
                                        holder.rel_like.setClickable(true);

                                    }
                                    else holder.rel_like.setClickable(true);
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    holder.rel_like.setClickable(true);
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Swallowed so one bad item, for example a null field, does not stop the other
                // rows from binding.
                e.printStackTrace();
            }

        }

        // only the top ten entries are shown
        @Override
        public int getItemCount() {
            // Returns 0 only when List is null. Otherwise the count is 10, or the list size when
            // fewer videos are loaded.
            return (null != List ? Math.min(10, List.size()) : 0);
        }

        /**
         * Copies the given items into a new list, so later changes to the caller's list do not
         * reach the adapter until it is called again.
         */
        public void setitem(List<model> myArrayList, boolean b) {
            List = new ArrayList<>();
            List.addAll(myArrayList);
            notifyDataSetChanged();
        }

        /**
         * Caches the row's child views once, so binding does not repeat the findViewById lookups.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            TextView tv, tv_cat, like_count;
            ImageView img, img_fravit, img_like;
            RelativeLayout rl_base, rel_fav, rel_like;

            public SingleItemRowHolder(View view) {
                super(view);
                this.tv = view.findViewById(R.id.tvName);
                this.tv_cat = view.findViewById(R.id.tv_cat);
                this.img = view.findViewById(R.id.img);
                this.rl_base = view.findViewById(R.id.rl_base);
                this.img_fravit = view.findViewById(R.id.img_fravit);
                this.rel_fav = view.findViewById(R.id.rel_fav);
                this.like_count = view.findViewById(R.id.like_count);
                this.img_like = view.findViewById(R.id.img_like);
                this.rel_like = view.findViewById(R.id.rel_like);
            }
        }
    }
}
