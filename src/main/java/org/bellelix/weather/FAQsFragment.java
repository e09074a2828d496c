/*
 * Fills a list with question and answer pairs built from two string arrays that are matched by
 * index. onCreateView inflates the layout and binds listFAQs. onActivityCreated builds the FAQ
 * objects and hands them to a FAQAdapter under a vertical LinearLayoutManager. onDestroyView
 * releases the binding, so the list field can be used only between these calls.
 */
package org.bellelix.weather;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.adapters.FAQAdapter;
import org.bellelix.weather.io.models.FAQ;

/**
 * Lists the questions of R.array.faq_questions with the answers at the same index of
 * R.array.faq_answers.
 */
public class FAQsFragment extends Fragment {

    @BindView(R.id.list) RecyclerView listFAQs;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faqs, container, false);
        // Kept so that onDestroyView can release exactly the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<FAQ> faqs = new ArrayList<>();
        // The loop runs over questions, so answers needs at least as many entries. Extra answers
        // are ignored, and a shorter answers array throws at answers[i].
        for (int i = 0; i < questions.length; i++) {
            faqs.add(new FAQ(questions[i], answers[i]));
        }

        listFAQs.setLayoutManager(new LinearLayoutManager(getActivity()));
        listFAQs.setAdapter(new FAQAdapter(faqs));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the binding sets listFAQs back to null, so nothing may touch the list
        // later.
        unbinder.unbind();
    }
}
