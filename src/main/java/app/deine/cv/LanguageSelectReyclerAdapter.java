/*
 * Shows the languages from a string array resource as a list and marks the one stored in
 * preferences. A tap applies the chosen locale to the app resources and stores its code. The
 * constructor stores a default first, so binding always has a stored language to compare against.
 */
package app.deine.cv;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.deine.cv.utils.PreferenceManager;

import java.util.Arrays;
import java.util.Locale;

public class LanguageSelectReyclerAdapter extends RecyclerView.Adapter<LanguageSelectReyclerAdapter.BoardSelectHolder> {

    Context context;
    PreferenceManager preferenceManager;

    public LanguageSelectReyclerAdapter(Context context){
        this.context=context;
        preferenceManager = new PreferenceManager(context);
        // With no stored choice, the device language is kept if it is one of the six offered
        // codes, and English is used otherwise: a device set to de stores de, and one set to ja
        // stores en.
        if(preferenceManager.getLanguage() == null || preferenceManager.getLanguage().equalsIgnoreCase("")) {
            String deviceLanguage = Locale.getDefault().getLanguage();
            String[] offeredLanguages = new String[]{"en", "es", "fr", "de","it","pt"};
            if (Arrays.asList(offeredLanguages).contains(deviceLanguage)) {
                preferenceManager.setLanguage(deviceLanguage);
            } else {
                preferenceManager.setLanguage("en");
            }
        }
    }

    @NonNull
    @Override
    public BoardSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_select_item,parent,false);
        return new BoardSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoardSelectHolder holder, final int position) {
        String[] languageList = context.getResources().getStringArray(R.array.languageArray);
        // Each entry must hold a display name and a language code separated by a slash; for
        // example, Deutsch/de gives the name Deutsch and the code de.
        final String languageName = languageList[position].split("/")[0];
        final String languageCode = languageList[position].split("/")[1];
        holder.boardName.setText(languageName);

        // The check mark view may be absent from the row layout, so it is only touched when it was
        // found.
        if(holder.boardselected !=null){
            if(preferenceManager.getLanguage().equalsIgnoreCase(languageCode)){
                holder.boardselected.setVisibility(View.VISIBLE);
            }else {
                holder.boardselected.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale myLocale = new Locale(languageCode);
                Resources res = context.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                // The new locale takes effect on the shared resources right away, and the stored
                // code lets the home screen apply it again later.
                res.updateConfiguration(conf, dm);
                preferenceManager.setLanguage(languageCode);
                // Rebinding every row moves the check mark to the new choice.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the same array as binding, so the row count matches the entries.
        return context.getResources().getStringArray(R.array.languageArray).length;
    }

    class BoardSelectHolder extends RecyclerView.ViewHolder{
        TextView boardName;
        ImageView boardselected;

        public BoardSelectHolder(View itemView) {
            super(itemView);
            boardName = itemView.findViewById(R.id.board_name);
            boardselected = itemView.findViewById(R.id.boardselected);
        }
    }
}
