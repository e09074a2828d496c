/*
 * Builds the More tab: a titled toolbar, a list of the more_items titles with dividers, and a
 * version line. onCreateView binds the views, onActivityCreated fills them, and onDestroyView
 * unbinds them. The fragment is itself the list's click listener. A tap starts MoreActivity with
 * the tapped row's index, so the order of more_items decides which page each row opens.
 */
package org.bellelix.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.bellelix.weather.adapters.MoreAdapter;
import org.bellelix.weather.utils.UIUtils;

/**
 * The More tab: the list of R.array.more_items, each opening its page in MoreActivity, and the
 * app's version.
 */
public class MoreFragment extends Fragment implements MoreAdapter.OnItemClickListener {

    @BindView(R.id.container_more) View container;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.list) RecyclerView listMenu;
    @BindView(R.id.txt_version) TextView txtVersion;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MainActivity lays its content out behind the status bar.
        container.setPadding(0, UIUtils.getStatusBarHeight(getResources()), 0, 0);
        toolbar.setTitle(R.string.title_more);

        MoreAdapter adapter = new MoreAdapter(getResources().getStringArray(R.array.more_items));
        adapter.setOnItemClickListener(this);
        listMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        listMenu.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        listMenu.setAdapter(adapter);

        try {
            // versionName is the version string of this app's own package, and it is written into
            // the app_version format. If the lookup fails, the stack trace is printed and
            // txtVersion keeps the text it got from the layout.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            txtVersion.setText(String.format(getString(R.string.app_version), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        // position is the tapped row's adapter index, so MoreActivity receives an index into
        // more_items. For example, the third row sends 2.
        intent.putExtra(MoreActivity.ARG_SELECTED, position);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; none of them may be used after this.
        unbinder.unbind();
    }
}
