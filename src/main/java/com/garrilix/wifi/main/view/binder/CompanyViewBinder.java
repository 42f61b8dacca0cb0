/*
 * Shows a company entry as one line of text in a multi-type list. The binder inflates the
 * home_me_company_layout row, the holder caches its name view once, and each bind copies the text
 * of the item's data into that view.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeCompany;

import me.drakeet.multitype.ItemViewBinder;

public class CompanyViewBinder extends ItemViewBinder<HomeMeCompany, CompanyViewBinder.CompanyViewHolder> {
    @Override
    protected CompanyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CompanyViewHolder(inflater.inflate(R.layout.home_me_company_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CompanyViewHolder holder, @NonNull HomeMeCompany item) {
        // With no data the text is cleared, so a recycled holder shows no other item's text.
        if(item == null || item.getData() == null){
            holder.nameView.setText("");
            return;
        }
        // Reached only when both the item and its data are present.
        holder.nameView.setText(item.getData().getText());
    }
    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind reuses the view instead of searching the
            // view tree again.
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
