package com.alibaba.mro.search.inputv2.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.AbstractSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The MRO input page's search chain, joined as MroSearchConfig joins it: an empty keyword stops,
 * a suggestion with its own page or a typed URL opens that page, anything else goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroSearchInterceptorsTest {

    private final List<String> opened = new ArrayList<>();
    private final List<String> passedOn = new ArrayList<>();
    private ISearchInterceptor chain;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Navn.from().registeInterceptor("test_pages", new Interceptor() {
            @Override
            public String getKey() {
                return "test_pages";
            }

            @Override
            public void setConfig(String config) {
            }

            @Override
            public boolean intercept(Context context, Uri uri, Intent intent) {
                opened.add(uri.toString());
                return true;
            }
        });
        ISearchInterceptor last = new AbstractSearchInterceptor() {
            @Override
            public boolean onSearch(SearchModel model) {
                passedOn.add(model.getKeyWord());
                return true;
            }
        };
        ISearchInterceptor url = new UrlSearchKeyInterceptor();
        url.setNext(last);
        ISearchInterceptor suggestion = new SuggestionSearchInterceptor();
        suggestion.setNext(url);
        chain = new EmptySearchInterceptor();
        chain.setNext(suggestion);
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        chain.execute(new SearchModel(activity, "industry", ""));

        assertTrue(opened.isEmpty());
        assertTrue(passedOn.isEmpty());
    }

    @Test
    public void aSuggestionWithItsOwnPageOpensIt() {
        GetSuggestionItemDto item = new GetSuggestionItemDto();
        item.setWords("扳_手%套装");
        item.setUrl("https://m.example/promotion/wrench.html");
        SearchModel model = new SearchModel(activity, "industry", "扳手套装");
        model.setSearchSuggestionModel(new SearchSuggestionModel(item));

        chain.execute(model);

        assertEquals(1, opened.size());
        assertEquals("https://m.example/promotion/wrench.html", opened.get(0));
        assertTrue(passedOn.isEmpty());
    }

    @Test
    public void aTypedUrlOpensThatPageAndOtherWordsGoOn() {
        chain.execute(new SearchModel(activity, "industry", "http://m.example/offer/1.html"));
        chain.execute(new SearchModel(activity, "industry", "角磨机"));

        assertEquals(1, opened.size());
        assertEquals("http://m.example/offer/1.html", opened.get(0));
        assertEquals(1, passedOn.size());
        assertEquals("角磨机", passedOn.get(0));
    }
}
