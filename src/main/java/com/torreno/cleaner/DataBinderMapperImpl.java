/*
 * Builds view bindings by hand for three layouts. A static table turns each layout resource id
 * into a local case number. getDataBinder picks the case from that number, checks the root view's
 * tag against the expected layout tag, collects the mapped child views and wraps them in the
 * matching binding class. getLayoutId and convertBrIdToString answer the reverse lookups from
 * shared tables in app.ui.
 */
package com.torreno.cleaner;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.EditItemDataBinding;
import app.binding2.EditItemDataBindingImpl;
import app.binding2.ListPanelDataBinding;
import app.binding2.ListPanelDataBindingImpl;
import app.binding2.RecyclerDataBinding;
import app.binding2.RecyclerDataBindingImpl;

import java.util.ArrayList;
import java.util.List;

import app.ui.BindingKeys;
import app.ui.LayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Case numbers start at 1 because SparseIntArray.get returns 0 for an id not in the table, so 0
    * can only mean an unknown layout.
    */
   private static final int LAYOUT_FRAGMENTCOUNTRYCODE = 1;

   private static final int LAYOUT_FRAGMENTLOGIN = 2;

   private static final int LAYOUT_FRAGMENTSHUFFLEALBUM = 3;

   /**
    * Keyed by layout resource id. The capacity of 3 matches the three entries added in the static
    * block.
    */
   public static final SparseIntArray layoutIds = new SparseIntArray(3);

   static {
      layoutIds.put(R.layout.fragment_country_code, LAYOUT_FRAGMENTCOUNTRYCODE);
      layoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
      layoutIds.put(R.layout.fragment_shuffle_album, LAYOUT_FRAGMENTSHUFFLEALBUM);
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // For example, R.layout.fragment_login gives 2, and any other id gives 0, which skips
      // straight to the final return of null.
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
         // The root's tag names the layout variant, and each case compares it with one exact
         // string, so an untagged root throws rather than being guessed at.
         final Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
         switch(localizedLayoutId) {
            case LAYOUT_FRAGMENTCOUNTRYCODE: {
               if("layout/fragment_country_code_0".equals(tag)) {
                  // Two slots are mapped: slot 0 is read as the root LinearLayout and slot 1 as
                  // the RecyclerView.
                  Object[] bindings = RecyclerDataBinding.mapViews(component, view, 2, RecyclerDataBindingImpl.sViewsWithIds);
                  RecyclerView recyclerView = (RecyclerView) bindings[1];
                  RecyclerDataBindingImpl binding = new RecyclerDataBindingImpl(component, view, recyclerView);
                  // Setting dirtyFlags to -1L sets every bit, marking all bound values as needing
                  // an update on the first pass.
                  binding.dirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  // The root is attached before invalidateAll, so the first rebind runs on a
                  // binding already linked to its view.
                  binding.attachRoot(view);
                  binding.invalidateAll();
                  return binding;
               }
               // A known layout with the wrong tag throws here instead of falling through to the
               // null return.
               throw new IllegalArgumentException("The tag for fragment_country_code is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTLOGIN: {
               if("layout/fragment_login_0".equals(tag)) {
                  // Nine slots are mapped, with the root at 0 and the children at 1 to 8. The
                  // constructor takes the children in its own order, not in slot order.
                  Object[] bindings = EditItemDataBinding.mapViews(component, view, 9, EditItemDataBindingImpl.sViewsWithIds);
                  ImageView imageView = (ImageView) bindings[1];
                  EditText editText = (EditText) bindings[4];
                  TextView textView = (TextView) bindings[2];
                  TextView textView2 = (TextView) bindings[8];
                  EditText editText2 = (EditText) bindings[3];
                  TextView textView3 = (TextView) bindings[5];
                  TextView textView4 = (TextView) bindings[6];
                  TextView textView5 = (TextView) bindings[7];
                  EditItemDataBindingImpl binding = new EditItemDataBindingImpl(component, view, imageView, editText, textView, textView2, editText2, textView3, textView4, textView5);
                  binding.dirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.attachRoot(view);
                  binding.invalidateAll();
                  return binding;
               }
               throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTSHUFFLEALBUM: {
               if("layout/fragment_shuffle_album_0".equals(tag)) {
                  // Eleven slots are mapped, with the root at 0 and the children at 1 to 10.
                  Object[] bindings = ListPanelDataBinding.mapViews(component, view, 11, ListPanelDataBindingImpl.sViewsWithIds);
                  FrameLayout frameLayout = (FrameLayout) bindings[3];
                  FrameLayout frameLayout2 = (FrameLayout) bindings[4];
                  TextView textView = (TextView) bindings[2];
                  TextView textView2 = (TextView) bindings[5];
                  TextView textView3 = (TextView) bindings[8];
                  LinearLayout linearLayout = (LinearLayout) bindings[7];
                  TextView textView4 = (TextView) bindings[9];
                  TextView textView5 = (TextView) bindings[6];
                  RecyclerView recyclerView = (RecyclerView) bindings[10];
                  TextView textView6 = (TextView) bindings[1];
                  ListPanelDataBindingImpl binding = new ListPanelDataBindingImpl(component, view, frameLayout, frameLayout2, textView, textView2, linearLayout, textView4, textView5, recyclerView, textView6);
                  binding.dirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.attachRoot(view);
                  binding.invalidateAll();
                  return binding;
               }
               throw new IllegalArgumentException("The tag for fragment_shuffle_album is invalid. Received: " + tag);
            }
         }
      }
      // Reached only for a layout id missing from layoutIds, since a known id either returns a
      // binding or throws.
      return null;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // A null or empty array has no first view to check, so it yields null before any lookup.
      if(views == null || views.length == 0) {
         return null;
      }
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
         // Only the first view's tag is checked. Once that check passes, this overload returns
         // null for every layout id.
         final Object tag = views[0].getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
      }
      return null;
   }

   @Override
   public final int getLayoutId(String tag) {
      // A null tag gives 0, the same result as a tag missing from LayoutIds.layoutIds.
      if (tag == null) {
         return 0;
      }
      // The table is read as a map from tag string to Integer, and a missing key gives 0.
      final Integer tmpVal = (Integer) LayoutIds.layoutIds.get(tag);
      return tmpVal == null ? 0 : tmpVal;
   }

   @Override
   public final String convertBrIdToString(int localId) {
      // The cast assumes each stored name is a String.
      return (String) BindingKeys.bindingNames.get(localId);
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // No layout uses the data-binding adapters library, so no other mapper is chained.
      return new ArrayList<DataBinderMapper>(0);
   }
}
