/*
 * Autocomplete adapter listing libraries on the login screen. Without hasData, or with noResults,
 * it reports one row with no item and shows the default or no-results layout. With hasMore, a last
 * row whose item is null shows a has-more layout that cannot be selected. Other rows are inflated
 * fresh and filled with the library name, joined branch names and partner name, and any empty one
 * is hidden. Every change of data is logged item by item.
 */
package app.login4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class LoginLibraryAdapter extends ArrayAdapter {
    /**
     * When set, getCount is 1, getItem returns null and every row is disabled.
     */
    public boolean noResults;
    /**
     * Until this is set, the adapter reports one row showing the default layout, whatever items it
     * holds.
     */
    public boolean hasData;
    /**
     * When set, the last row uses the has-more layout and is disabled if its item is null.
     */
    public boolean hasMore;

    public LoginLibraryAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public final LoginLibraryFilterResult getItem(int position) {
        // Returns null in the one-row states, so getView and isEnabled can tell them from real
        // rows.
        return !this.hasData || this.noResults ? null : ((LoginLibraryFilterResult)super.getItem(position));
    }

    @Override
    public final int getCount() {
        return !this.hasData || this.noResults ? 1 : super.getCount();
    }

    @Override
    public final Filter getFilter() {
        return new LibraryFilter(this);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        if(!this.hasData) {
            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.login_autocomplete_list_default, parent, false);
            if(root == null) {
                throw new NullPointerException("rootView");
            }

            layout = (LinearLayout)root;
        }
        else if((this.hasMore) && position == this.getCount() - 1 && this.getItem(position) == null) {
            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.login_autocomplete_list_has_more, parent, false);
            if(root == null) {
                throw new NullPointerException("rootView");
            }

            layout = (LinearLayout)root;
        }
        else {
            // With noResults set, the item layout is skipped and the no-results layout below is
            // used.
            if(!this.noResults) {
                View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.login_autocomplete_list_item, parent, false);
                // viewId always holds the ID of the view being looked up, so if any of the three
                // views is missing, the exception below names the first missing one.
                int viewId = R.id.library_login_branch_textview;
                TextView libraryLoginBranchTextview = ViewBindings.findChildViewById(itemView, viewId);
                if(libraryLoginBranchTextview != null) {
                    viewId = R.id.library_login_library_textview;
                    TextView libraryLoginLibraryTextview = ViewBindings.findChildViewById(itemView, viewId);
                    if(libraryLoginLibraryTextview != null) {
                        viewId = R.id.library_login_partner_textview;
                        TextView libraryLoginPartnerTextview = ViewBindings.findChildViewById(itemView, viewId);
                        if(libraryLoginPartnerTextview != null) {
                            layout = (LinearLayout)itemView;
                            LoginLibraryFilterResult item = this.getItem(position);
                            // A null item leaves the inflated texts as the layout defines them.
                            if(item != null) {
                                String libraryName = item.component2();
                                String partnerName = item.component3();
                                Iterable branches = item.component5();
                                libraryLoginLibraryTextview.setText(libraryName);
                                String branchText;
                                if(branches != null) {
                                    String joined = "";
                                    // Branch names are joined one per line before they are trimmed.
                                    // Branches A and B give "A\nB\n".
                                    for(LibraryList.Branch branch : (Iterable<LibraryList.Branch>)branches) {
                                        String branchName = branch.component2();
                                        joined = joined + branchName + "\n";
                                    }

                                    // Trimming removes the final newline and any blank edges.
                                    // Branches whose names are all blank give "", and the view is
                                    // then hidden.
                                    branchText = StringsKt.trim((CharSequence) joined).toString();
                                }
                                else {
                                    branchText = "";
                                }

                                // A null branch list gives "" and hides the view. GONE takes no
                                // space.
                                if(Intrinsics.areEqual(branchText, "")) {
                                    libraryLoginBranchTextview.setVisibility(View.GONE);
                                }
                                else {
                                    libraryLoginBranchTextview.setText(branchText);
                                }

                                // A null or blank partner name hides the partner view instead of
                                // showing empty text.
                                if(partnerName != null && !StringsKt.isBlank(partnerName)) {
                                    libraryLoginPartnerTextview.setText(partnerName);
                                }
                                else {
                                    libraryLoginPartnerTextview.setVisibility(View.GONE);
                                }
                            }

                            Intrinsics.checkNotNull(layout);
                            return layout;
                        }
                    }
                }

                String resourceName = itemView.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: " + resourceName);
            }

            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.login_autocomplete_list_no_results, parent, false);
            if(root == null) {
                throw new NullPointerException("rootView");
            }

            layout = (LinearLayout)root;
        }

        Intrinsics.checkNotNull(layout);
        return layout;
    }

    @Override
    public final boolean isEnabled(int position) {
        // The no-results row and the has-more row cannot be picked; other rows defer to
        // ArrayAdapter.
        return this.noResults || (this.hasMore) && position == this.getCount() - 1 && this.getItem(position) == null ? false : super.isEnabled(position);
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        String tag = "LIBRARY-DATA";
        // getCount is what gets logged, so the one-row states show a count of 1 and a null name.
        AppLog.logInfoWithTag(tag, "Library adapter changed(" + this.getCount() + ") listed:");
        int count = this.getCount();
        int index = 0;
        while(index < count) {
            LoginLibraryFilterResult item = this.getItem(index);
            // index is raised before logging, so the log numbering starts at 1 while getItem was
            // asked for 0.
            ++index;
            AppLog.logInfoWithTag(tag, "Index " + index + ": " + (item == null ? null : item.getLibraryName()));
        }
    }
}
