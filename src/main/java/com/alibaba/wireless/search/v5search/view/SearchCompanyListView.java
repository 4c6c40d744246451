/*
 * Shows company search results in a pull-to-refresh list. The adapter binds each entry from the
 * inherited data list into a recycled row, hides every text view whose value is at its unset
 * default, and tags the row with the company id. Row taps go to this view's onClick, which opens
 * the company's shop page built from that id and the current sortType. It then passes every click
 * on to the external click listener, if one is set.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;

public class SearchCompanyListView extends BaseListView<SearchCompanyListView.SearchCompanyListItemData>
        implements View.OnClickListener {

    /**
     * The member id comes from the keyed tag set in getView, and the external listener is called
     * after navigation for any clicked view, row or not.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_company_list_item) {
            String memberID = (String) v.getTag(R.id.search_company_list_item);
            Nav.from(getContext())
                    .to(Uri.parse(String.format("http://shop.example/page/index.html?memberId=%s&&sortType=%s", memberID, sortType)));
        }
        if (click != null) {
            click.onClick(v);
        }
    }

    private String sortType = null;
    private String pageId = null;

    /**
     * The refreshable view is the inner ListView; transcript mode is disabled so it does not
     * scroll itself to the bottom when the data changes.
     */
    public SearchCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        list = this.getRefreshableView();
        listAdp = new CompanysListAdapter();
        list.setAdapter(listAdp);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Read at click time, so a new value applies to later clicks without rebinding.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Being an inner class, each instance needs an enclosing SearchCompanyListView, as in
     * listView.new SearchCompanyListItemData(). The -1 and null defaults mean unset, and
     * updateView hides the matching field.
     */
    public class SearchCompanyListItemData {
        private String title = null;
        private String imgUrl = null;
        private String city = null;
        /**
         * Any negative distance hides the distance text.
         */
        private float distance = -1.0f;
        private String ID = null;
        private String product = null;
        private long type = -1;//1-生产加工，2-经销批发，4-招商代理，8-商业服务
        /**
         * year is shown only when isCXT is true and year is not null.
         */
        private boolean isCXT = false;
        private String year = null;
        /**
         * A negative buy1 hides its text; zero and above are shown as numbers.
         */
        private long buy1 = -1;
        private String buy3 = null;
        /**
         * isShili defaults to false, which hides its badge.
         */
        private boolean isShili;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        /**
         * Only codes 1, 2, 4 and 8 have labels; any other value, including the default -1, gives
         * null and hides the type text. The long is cast to int before the switch.
         */
        public String getType() {
            switch ((int) type) {
                case 1:
                    return "生产加工";
                case 2:
                    return "经销批发";
                case 4:
                    return "招商代理";
                case 8:
                    return "商业服务";
            }
            return null;
        }

        public void setType(long type) {
            this.type = type;
        }

        public boolean isCXT() {
            return isCXT;
        }

        public void setCXT(boolean isCXT) {
            this.isCXT = isCXT;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public long getBuy1() {
            return buy1;
        }

        public void setBuy1(long buy1) {
            this.buy1 = buy1;
        }

        public String getBuy3() {
            return buy3;
        }

        public void setBuy3(String buy3) {
            this.buy3 = buy3;
        }

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public boolean isShili() {
            return isShili;
        }

        public void setIsShili(boolean isShili) {
            this.isShili = isShili;
        }
    }

    /**
     * Reads the enclosing view's data list; a null list reports zero rows.
     */
    private class CompanysListAdapter extends BaseAdapter {

        private class CompanysListItemViewHolder {
            public TextView title = null;
            public TextView city = null;
            public TextView distance = null;
            public TextView shili = null;
            public TextView buyer1 = null;
            public TextView buyer3 = null;
            public TextView year = null;
            public TextView prodouce = null;
            public TextView type = null;

            public void updateView(final SearchCompanyListItemData data) {
                // Visibility is set before the text, and text is set on hidden views as well, so
                // every field of a recycled row is overwritten on each bind.
                city.setVisibility(data.getCity() == null ? View.GONE : View.VISIBLE);
                distance.setVisibility(data.getDistance() < 0 ? View.GONE : View.VISIBLE);
                shili.setVisibility(data.isShili() ? View.VISIBLE : View.GONE);
                buyer1.setVisibility(data.getBuy1() < 0 ? View.GONE : View.VISIBLE);
                buyer3.setVisibility(data.getBuy3() == null ? View.GONE : View.VISIBLE);
                year.setVisibility(data.getYear() == null || !data.isCXT() ? View.GONE : View.VISIBLE);
                prodouce.setVisibility(data.getProduct() == null ? View.GONE : View.VISIBLE);
                type.setVisibility(data.getType() == null ? View.GONE : View.VISIBLE);

                title.setText(data.getTitle());
                city.setText(data.getCity());
                // The float is printed in Java's default form, so a distance of 1.5 reads "
                // 距您1.5公里", with a leading space.
                distance.setText(" 距您" + data.getDistance() + "公里");
                buyer1.setText(String.valueOf(data.getBuy1()));
                buyer3.setText(data.getBuy3());
                year.setText(data.getYear());
                prodouce.setText(data.getProduct());
                type.setText(data.getType());
            }

        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated without a parent.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.v5_search_nearby_companys_list_item, null);
            }
            // The click listener is set on every bind, whether the row is new or recycled.
            convertView.setOnClickListener(SearchCompanyListView.this);
            // The view holder lives in the default tag while the company id uses a keyed tag, so
            // the two never overwrite each other.
            CompanysListItemViewHolder tmpHolder = (CompanysListItemViewHolder) convertView.getTag();
            if (tmpHolder == null) {
                tmpHolder = new CompanysListItemViewHolder();
                tmpHolder.title = (TextView) convertView.findViewById(R.id.search_company_list_item_title);
                tmpHolder.city = (TextView) convertView.findViewById(R.id.search_company_list_item_city);
                tmpHolder.shili = (TextView) convertView.findViewById(R.id.search_company_shili);
                tmpHolder.distance = (TextView) convertView.findViewById(R.id.search_company_list_item_distance);
                tmpHolder.buyer1 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy1);
                tmpHolder.buyer3 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy3);
                tmpHolder.year = (TextView) convertView.findViewById(R.id.search_company_list_item_year);
                tmpHolder.prodouce = (TextView) convertView.findViewById(R.id.search_company_list_item_product);
                tmpHolder.type = (TextView) convertView.findViewById(R.id.search_company_list_item_type);
                convertView.setTag(tmpHolder);
            }
            // A null entry skips binding, so a recycled row keeps the text and id tag from its
            // previous entry.
            SearchCompanyListItemData data = SearchCompanyListView.this.data.get(position);
            if (data != null) {
                convertView.setTag(R.id.search_company_list_item, data.getID());
                tmpHolder.updateView(data);
            }
            return convertView;
        }
    }
}
