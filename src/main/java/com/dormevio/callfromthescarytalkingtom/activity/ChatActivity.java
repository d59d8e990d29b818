/*
 * Runs a scripted chat. The first line of the sender array is shown, and each message the user
 * sends is echoed and answered 500 ms later by the next scripted line, with the user's second
 * message inserted as their name. A counter of sends indexes the script. When it reaches the array
 * length, the chat ends with a rating dialog, and any later send opens the replay dialog that
 * resets the counter and the list. A banner and a back-navigation video ad load on creation, and
 * back or the toolbar's up arrow opens a dialog that either opens the store page or returns to
 * CallAndChatActivity and shows the video ad.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.callfromthescarytalkingtom.MyApplication;
import com.dormevio.callfromthescarytalkingtom.R;
import com.dormevio.callfromthescarytalkingtom.adapter.ChatAdapter;
import com.dormevio.callfromthescarytalkingtom.model.Chat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EditText txt_view_msg_txt;
    FloatingActionButton send_msg_txt;
    Toolbar toolbar;
    ImageView img_chat_refresh, img_call;
    ChatAdapter adapter;
    ArrayList<Chat> chatArrayList;
    MediaPlayer mediaPlayer;
    MyApplication application;
    private TMBannerAdView mBannerAd;

    String packagePart1 = "com.ap";
    String packagePart2 = "pskun";
    String packagePart3 = "gfu.callf";
    String packagePart4 = "romthescarytalki";
    String packagePart5 = "ngtom";

    /**
     * Scripted replies indexed by count: entry 0 is the greeting, and entry 2 is never shown
     * because the reply for count 2 is built in the send handler, so its %s placeholders are never
     * filled.
     */
    String[] sender = {
            "Hello there !",
            "What's your name 😁 ?",
            "Nice to meet you %s, I am %s , do you know me  ? 😁 😊",
            "How old are you 😊 ?",
            "Do you like me ? 😬 😬",
            "Good, do you like to dance with me ? 😬 😬",
            "Where do you live  😋 😋 ?",
            "Do you want me to visit you ? 😋 😋",
            "Do you want me to surprise some of your friends ? 😂 😂 😂 😂",
            "What is your favorite friend's name ? 💖 😍",
            "Okay I will visit your city soon 🙄 🙄 🙄 ",
            "Do you Like my application ?🙄 🙄 🙄",
            "Please rate this application, and leave a good comment for me ? 😍 😍 \" 😇 😇 😇"
    };
    /**
     * Number of sends since the last replay; after each send it is also the index of the reply to
     * show.
     */
    int count = 0;
    /**
     * Equals 13 here. This relies on sender being declared above, because field initializers run
     * in declaration order.
     */
    int finalcount = sender.length;
    /**
     * Set once the script runs out; while it is set, sends open the replay dialog instead of
     * adding messages.
     */
    boolean chatEnded = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_call_layout);

        mBannerAd = findViewById(R.id.adBanner);

        Tapdaq.getInstance().config().setAutoReloadAds(true);

        // Preloads the video for the back placement so ShowInterstitialBack can find it ready when
        // the user leaves through Exit.
        Tapdaq.getInstance().loadVideo(ChatActivity.this, getResources().getString(R.string.BackInterstitial), new VideoListener());


        // The banner placement name is given inline, while the video placement comes from a string
        // resource; BannerListener only logs the outcome.
        mBannerAd.load(this, "bannerchat" ,TMBannerAdSizes.STANDARD, new BannerListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
            String valid = packagePart1 + packagePart2 + packagePart3 + packagePart4 + packagePart5;
            // deliberately crash when the package name has been changed
            if(getPackageName().compareTo(valid) != 0) {
                String check = null;

                byte a[] = check.getBytes();
            }
        }
        application = (MyApplication) getApplication();
        // Must run before setSupportActionBar and the listener setup below, which use the fields
        // it fills; this private no-argument overload sits beside Activity's findViewById(int).
        findViewById();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which sends it
            // to the same dialog as the back key.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Notification sound replayed on this single player with each scripted reply.
        mediaPlayer = MediaPlayer.create(this, R.raw.ring_msg);


        chatArrayList = new ArrayList<>();
        // Seeds the list with sender[0] as a type 2 entry, while the user's messages are added as
        // type 1. The list is handed to ChatAdapter, and each later add or clear here is followed
        // by notifyDataSetChanged.
        chatArrayList.add(new Chat(2, sender[count]));
        adapter = new ChatAdapter(this, chatArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        send_msg_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = txt_view_msg_txt.getText().toString();

                // Empty input only shows a toast and leaves count unchanged; whitespace-only text
                // is not empty and counts as a send.
                if (message.isEmpty()) {
                    Toast.makeText(ChatActivity.this, "Empty Message", Toast.LENGTH_SHORT).show();
                } else {
                    // Increments before any check, so sends made after the chat has ended still
                    // advance the counter.
                    count++;

                    // The 1st send makes count 1 and gets sender[1], and the 2nd (the name) gets
                    // the personalised line. The 12th gets sender[12]. The 13th makes count equal
                    // finalcount and opens the rating dialog without adding or clearing the
                    // message. Later sends make count 14, 15 and so on, which take the ended
                    // branch.
                    if (count != finalcount) {

                        // After the chat has ended, any further send lands in the else branch,
                        // which reuses the replay button's click to offer a reset.
                        if (!chatEnded) {
                            chatArrayList.add(new Chat(1, message));
                            txt_view_msg_txt.setText("");

                            adapter.notifyDataSetChanged();
                            // Scrolling is posted so it runs after the list has laid out the new
                            // row; getItemCount() - 1 is the last row.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                }
                            });
                            // The reply appears 500 ms after the user's message. Its index is
                            // taken now, so quick sends each get their own line.
                            final int reply = count;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // A reply index of 2 means this send answered "What's your
                                    // name", so its text becomes the name in the greeting.
                                    if (reply == 2) {
                                        chatArrayList.add(new Chat(2,
                                                "Nice to meet you " + message + ", i'm the The Scary tom , do you know me ? \uD83D\uDE01 \uD83D\uDE0A"));
                                    } else
                                        chatArrayList.add(new Chat(2, sender[reply]));
                                    adapter.notifyDataSetChanged();
                                    mediaPlayer.start();
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                        }
                                    });
                                }
                            }, 500);
                        } else
                            img_chat_refresh.performClick();

                    } else {
                        // Marks the end so that later sends go to the replay dialog; the 13th
                        // message itself is never added to the list.
                        chatEnded = true;
                        AlertDialog alertDialog = new AlertDialog.Builder(ChatActivity.this).create();
                        alertDialog.setMessage("How was your experience with us?");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate us",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the store app's details page for this package; if
                                        // nothing handles the market scheme,
                                        // ActivityNotFoundException falls back to the store's web
                                        // page.
                                        final Intent intent = new Intent(Intent.ACTION_VIEW)
                                                .setData(Uri.parse("market://details?id=" + getPackageName()));
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        }


                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissing leaves chatEnded set, so the next send shows
                                        // the replay dialog.
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            }
        });
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_chat_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay is offered from the toolbar button at any time, and from any send after
                // the chat ends.
                AlertDialog alertDialog = new AlertDialog.Builder(ChatActivity.this).create();
                alertDialog.setMessage("Do you want to Replay Chat ?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Restores the opening state: only the greeting shown, count 0,
                                // and chatEnded cleared so that sends resume the script.
                                count = 0;
                                chatArrayList.clear();
                                chatArrayList.add(new Chat(2, sender[count]));
                                adapter.notifyDataSetChanged();
                                chatEnded = false;
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

    }

    public void ShowInterstitialBack() {
        // Shows the back video only when it has loaded; if not, Exit still navigates, just without
        // an ad.
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.BackInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener());

        }
    }

    private void findViewById() {
        recyclerView = findViewById(R.id.recyclerView);
        txt_view_msg_txt = findViewById(R.id.txt_view_msg_txt);
        send_msg_txt = findViewById(R.id.send_msg_txt);
        toolbar = findViewById(R.id.toolbar);
        img_chat_refresh = findViewById(R.id.img_chat_refresh);
        img_call = findViewById(R.id.img_call);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handling home does not return true, so after the dialog opens the result still comes
        // from super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back never calls super.onBackPressed, so the key alone only opens this dialog; leaving
        // happens through its buttons.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Rate Us:");
        builder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        // The negative button carries "Rate Us" and the positive one "Exit"; this one opens the
        // store as the rating dialog does, then finishes this activity.
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If CallAndChatActivity is already in the task, CLEAR_TOP with SINGLE_TOP brings
                // that instance forward without recreating it and removes the activities above it,
                // this one included.
                Intent intent = new Intent(ChatActivity.this, CallAndChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                ShowInterstitialBack();
            }
        });
        builder.create();
        builder.show();

    }

    public class VideoListener extends TMAdListener {

        @Override
        public void didLoad() {
        }

        @Override
        public void didClose() {
            // Reloads the back placement after each close and passes this listener, so the cycle
            // repeats.
            Tapdaq.getInstance().loadVideo(ChatActivity.this, getResources().getString(R.string.BackInterstitial), this);
            // handle ad dismiss
        }
    }

    public class BannerListener extends TMAdListener {

        @Override
        public void didLoad() {
            // Only logs; nothing else waits on the banner loading.
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError error) {
            Log.d("myTag", "Banner is Failed!!!!");
        }

        @Override
        public void didFailToRefresh(TMAdError error) {
            // ad failed to refresh
        }

        @Override
        public void didRefresh() {
            // ad refreshed
        }

        @Override
        public void didClick() {
            // ad clicked
        }
    }

}
