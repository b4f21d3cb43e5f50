/*
 * Shows one entry at a time from a list of LifeHackModel items passed in the fragment arguments.
 * Next and previous buttons move a shared position through that list. A heart icon toggles the
 * favourite flag stored through DBAssetHelper. Other buttons cycle the text font through the
 * Utilzz.fontName assets, apply a random gradient background, and share the rendered card as an
 * image. Every fragment transition picks the next animation style from a descending cycle, with a
 * random direction. All click listeners read the data and position fields set in onViewCreated.
 */
package com.brividex.psychologicalfacts.frags;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.LifeHackModel;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.Utilzz;
import com.labo.kaji.fragmentanimations.CubeAnimation;
import com.labo.kaji.fragmentanimations.FlipAnimation;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.labo.kaji.fragmentanimations.PushPullAnimation;
import com.labo.kaji.fragmentanimations.SidesAnimation;
import com.techpurush.commonandroidutility.BitmapUtilX;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class FragDetailView extends Fragment {
    /**
     * Length in milliseconds given to every transition animation built in onCreateAnimation.
     */
    private static final long DURATION = 500L;
    /**
     * Style codes matched by the switch in onCreateAnimation; getNext only hands out 1 to 13, so
     * NONE is never selected. The combined names pair one animation for the entering view with
     * another for the leaving view.
     */
    public static final int NONE = 0;
    public static final int MOVE = 1;
    public static final int CUBE = 2;
    public static final int FLIP = 3;
    public static final int PUSHPULL = 4;
    public static final int SIDES = 5;
    public static final int CUBEMOVE = 6;
    public static final int MOVECUBE = 7;
    public static final int PUSHMOVE = 8;
    public static final int MOVEPULL = 9;
    public static final int FLIPMOVE = 10;
    public static final int MOVEFLIP = 11;
    public static final int FLIPCUBE = 12;
    public static final int CUBEFLIP = 13;
    /**
     * Direction codes; onCreateAnimation draws one of 1 to 4 at random, so NODIR is never passed
     * to the animation factories.
     */
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int NODIR = 0;
    /**
     * Static, so the last chosen style is shared by all instances, but each call to
     * onCreateAnimation overwrites it before it is read.
     */
    private static int sAnimationStyle = CUBE;

    /**
     * Index of the next font to apply from Utilzz.fontName; once the first font is set in
     * onViewCreated it holds 1.
     */
    int fontCounter = 0;

    ImageView imageViewLike;


    /**
     * Gradient pairs are separated by '@', and the two colours of a pair by ','; hex values may
     * carry a leading '#' or not, since genGrad normalises them.
     */
    String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
    /**
     * Number of pairs, 11 for the string above, computed once at construction and used as the
     * exclusive bound for the random pick in genGrad.
     */
    int limit = colorGroup.split("@").length;


    ArrayList<LifeHackModel> data = new ArrayList<>();
    RecyclerView appDRV;
    TextView backTV;
    /**
     * Index into data of the entry on screen; the navigation buttons, the favourite toggle and
     * checkFav all read it.
     */
    int position = 0;
    DBAssetHelper dbAssetHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_view, container, false);
    }


    /**
     * Both share paths go through shareImage with the card container view.
     */
    private void sharePost(View view) {
       shareImage(view);
    }

    /**
     * Renders the given view to a bitmap, writes it into the app's external cache and sends it
     * with a promotional text through the system chooser. A write error is printed and ends the
     * share.
     */
    public void shareImage(View view) {
        Bitmap icon = BitmapUtilX.getBitmapFromView2(view);


        if (icon != null) {
            // The file name is fixed, so each share overwrites the previous file.
            File file = new File(getActivity().getExternalCacheDir(), "Image.jpg");

            try {
                FileOutputStream out = new FileOutputStream(String.valueOf(file));
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }


            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared for the app; the content URI lets the receiving app read the
            // cached file.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".provider", file);


            String shareText = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n"
                    + "https://play.google.com/store/apps/details?id=" + "com.brividex.psychologicalfacts";

            if (photoURI != null) {
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        }

    }

    /**
     * Picks a random colour pair and builds a top-to-bottom two-colour gradient. Example: the
     * entry "#659999,#f4791f" splits into "#659999" and "#f4791f", and stripping then re-adding
     * '#' leaves them unchanged, while "D38312" becomes "#D38312".
     */
    GradientDrawable genGrad(){
        String colorData = colorGroup.split("@")[new Random().nextInt(limit)];
        String colorPair[] = colorData.split(",");
        String color1 = "#" + colorPair[0].replace("#","");
        String color2 = "#" + colorPair[1].replace("#","");

        int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);

        return gd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is created only when arguments exist, and the favourite check below uses it,
        // so the fragment expects arguments carrying "data" and "pos".
        if (getArguments() != null) {
            data = getArguments().getParcelableArrayList("data");
            position = getArguments().getInt("pos");
            dbAssetHelper = new DBAssetHelper(getActivity());
        }
        imageViewLike = view.findViewById(R.id.likeIVDialog);
        // A stored value of 0 means not a favourite and shows heare; any other value shows hearf.
        if (dbAssetHelper.getFav(data.get(position).getId()) == 0) {
            imageViewLike.setImageResource(R.drawable.heare);
        } else {
            imageViewLike.setImageResource(R.drawable.hearf);
        }
        imageViewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored flag on each click rather than caching it, then writes the
                // opposite value and swaps the icon to match.
                if (dbAssetHelper.getFav(data.get(position).getId()) == 0) {
                    dbAssetHelper.setFav(data.get(position).getId(), 1);
                    imageViewLike.setImageResource(R.drawable.hearf);
                } else {
                    dbAssetHelper.setFav(data.get(position).getId(), 0);
                    imageViewLike.setImageResource(R.drawable.heare);
                }
            }
        });

        ImageView nextImage = view.findViewById(R.id.next);
        ImageView prevImage = view.findViewById(R.id.prev);
        TextView tv = view.findViewById(R.id.item_tv);
        // Both stops are white, giving a plain white card until the background button is pressed.
        GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#ffffff"),Color.parseColor("#ffffff")});
        gd.setCornerRadius(0f);
        View layout_share2 = view.findViewById(R.id.llShare2);
        layout_share2.setBackground(gd);


        ImageView ivShare2 = view.findViewById(R.id.ivShare22);
        ivShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Shares the card container rather than the pressed icon, so the image holds the
               // text with its current font and background.
               sharePost(layout_share2);

            }
        });


        ImageView ivChangeFont2 = view.findViewById(R.id.ivChangeFont2);
        ivChangeFont2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the last font the counter wraps and the click applies font 0 again.
                if(fontCounter<Utilzz.fontName.length){
                    tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+ Utilzz.fontName[fontCounter]));
                    fontCounter++;
                }else {
                    fontCounter = 0;
                    tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+ Utilzz.fontName[fontCounter++]));
                }

            }
        });

        ImageView ivChangeBackground2 = view.findViewById(R.id.ivChangeBackground2);
        ivChangeBackground2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layout_share2.setBackground(genGrad());
            }
        });


        // Applies the first font on creation; with at least one font listed, fontCounter goes from
        // 0 to 1, so the first button press shows the second font.
        if(fontCounter<Utilzz.fontName.length){
            tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+ Utilzz.fontName[fontCounter]));
            fontCounter++;
        }else {
            fontCounter = 0;
        }
        tv.setTextColor(Color.BLACK);
        // Descriptions are HTML and are rendered as styled text.
        tv.setText(Html.fromHtml(data.get(position).getDesc()));

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later entry exists; for example, with 5 entries, position
                // 4 shows the toast instead. The heart icon is refreshed for the new entry.
                if (position >= 0 && position < data.size() - 1) {
                    position++;
                    tv.setText(Html.fromHtml(data.get(position).getDesc()));
                    checkFav(position, imageViewLike);
                } else {
                    Toast.makeText(getActivity(), "On last element!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only from position 1 or higher; at 0 a toast is shown.
                if (position >= 1) {
                    position--;
                    tv.setText(Html.fromHtml(data.get(position).getDesc()));
                    checkFav(position, imageViewLike);

                } else {
                    Toast.makeText(getActivity(), "On first element!!", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Syncs the heart icon with the stored favourite flag of the entry at the given index, using
     * the same 0 versus non-zero rule as onViewCreated.
     */
    private void checkFav(int position, ImageView imageViewLike) {
        if (dbAssetHelper.getFav(data.get(position).getId()) == 0) {
            imageViewLike.setImageResource(R.drawable.heare);
        } else {
            imageViewLike.setImageResource(R.drawable.hearf);
        }


    }

    /**
     * Per-instance cursor for getNext, so each new fragment starts its cycle at CUBEFLIP.
     */
    int animationIndex = CUBEFLIP;
    // Cycles the animation style from 13 down to 1, then wraps back to 13
    public int getNext(){
        int temp;
        if(animationIndex>=1){
            temp = animationIndex--;

        }else{
            animationIndex = CUBEFLIP;
            temp = animationIndex--;
        }
        return  temp;
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // The framework calls this for both entering and leaving transitions, so each call
        // consumes one step of the getNext cycle.
        Animation anim = null;
        Random r = new Random();
        // nextInt(4) yields 0 to 3, which shifts to 1 to 4, i.e. UP, DOWN, LEFT or RIGHT.
        int dir = r.nextInt(5 - 1) + 1;

        sAnimationStyle = getNext();

        // Every value getNext returns (1 to 13) has a case, so anim is always set here.
        switch (sAnimationStyle) {
            case MOVE:
                anim = MoveAnimation.create(dir, enter, DURATION);
                break;
            case CUBE:
                anim = CubeAnimation.create(dir, enter, DURATION);
                break;
            case FLIP:
                anim = FlipAnimation.create(dir, enter, DURATION);
                break;
            case PUSHPULL:
                anim = PushPullAnimation.create(dir, enter, DURATION);
                break;
            case SIDES:
                anim = SidesAnimation.create(dir, enter, DURATION);
                break;
            case CUBEMOVE:
                // For combined styles the enter flag picks which library animation runs; the
                // fading ranges fade the entering view in from 0.3 and the leaving one out to 0.3.
                anim = (enter)
                        ? MoveAnimation.create(dir, enter, DURATION).fading(0.3f, 1.0f)
                        : CubeAnimation.create(dir, enter, DURATION).fading(1.0f, 0.3f);
                break;
            case MOVECUBE:
                anim = (enter)
                        ? CubeAnimation.create(dir, enter, DURATION).fading(0.3f, 1.0f)
                        : MoveAnimation.create(dir, enter, DURATION).fading(1.0f, 0.3f);
                break;
            case PUSHMOVE:
                anim = (enter)
                        ? MoveAnimation.create(dir, enter, DURATION)
                        : PushPullAnimation.create(dir, enter, DURATION);
                break;
            case MOVEPULL:
                anim = (enter)
                        ? PushPullAnimation.create(dir, enter, DURATION)
                        : MoveAnimation.create(dir, enter, DURATION).fading(1.0f, 0.3f);
                break;
            case FLIPMOVE:
                anim = (enter)
                        ? MoveAnimation.create(dir, enter, DURATION)
                        : FlipAnimation.create(dir, enter, DURATION);
                break;
            case MOVEFLIP:
                anim = (enter)
                        ? FlipAnimation.create(dir, enter, DURATION)
                        : MoveAnimation.create(dir, enter, DURATION).fading(1.0f, 0.3f);
                break;
            case FLIPCUBE:
                anim = (enter)
                        ? CubeAnimation.create(dir, enter, DURATION)
                        : FlipAnimation.create(dir, enter, DURATION);
                break;
            case CUBEFLIP:
                anim = (enter)
                        ? FlipAnimation.create(dir, enter, DURATION)
                        : CubeAnimation.create(dir, enter, DURATION).fading(1.0f, 0.3f);
                break;
        }
        return anim;
    }
}
