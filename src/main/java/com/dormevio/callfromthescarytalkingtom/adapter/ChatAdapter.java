/*
 * Binds a list of Chat messages to a RecyclerView, choosing each row's layout from the message's
 * type. getItemViewType hands the type to onCreateViewHolder, which inflates the row for that
 * type, and onBindViewHolder fills the row's text. The adapter keeps the list it was given rather
 * than a copy, so messages that the owner adds show once the adapter is notified.
 */
package com.dormevio.callfromthescarytalkingtom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.callfromthescarytalkingtom.R;
import com.dormevio.callfromthescarytalkingtom.model.Chat;

import java.util.ArrayList;

/**
 * Shows the chat, each message in the row of its type: the user's on the right, the character's on
 * the left.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    Context context;
    ArrayList<Chat> chatArrayList;

    public ChatAdapter(Context context, ArrayList<Chat> chatArrayList) {
        this.context = context;
        this.chatArrayList = chatArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the raw type lets RecyclerView pass it to onCreateViewHolder and recycle user
        // rows and character rows in separate pools.
        return chatArrayList.get(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1 selects the user row; 2 or any other value gets the character row.
        int layout = viewType == 1 ? R.layout.item_chat_user : R.layout.item_chat_tom;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chat_message.setText(chatArrayList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return chatArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chat_message;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both row layouts need a view with id chat_message, since onBindViewHolder calls
            // setText on whatever this lookup returns.
            chat_message = itemView.findViewById(R.id.chat_message);
        }
    }
}
