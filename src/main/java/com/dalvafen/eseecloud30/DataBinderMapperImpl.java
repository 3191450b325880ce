/*
 * Resolves data-binding classes for this module's layouts and translates binding ids and layout
 * tags to and from names. The framework calls getDataBinder with a layout resource id. That id is
 * first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and a switch on that
 * number checks the root view's tag before it builds the binding. Only the common guide layout is
 * registered, and two nested lookup classes supply name tables for BR ids and layout tags. Layouts
 * of other modules are reached through the mappers returned by collectDependencies.
 */
package com.dalvafen.eseecloud30;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.eseecloud30.databinding.X35MainActivityCommonGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at one because the lookup returns zero for an unknown layout, so zero must
   * mean "not ours".
   */
  private static final int LAYOUT_X35MAINACTIVITYCOMMONGUIDE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvafen.eseecloud30.R.layout.x35_main_activity_common_guide, LAYOUT_X35MAINACTIVITYCOMMONGUIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id this module does not own, SparseIntArray.get yields 0, the check below
    // fails, and null is returned so that another mapper can try.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_X35MAINACTIVITYCOMMONGUIDE: {
          // The tag on the root view must name this exact layout variant. Any other tag, such as
          // one ending in a suffix other than _0, is rejected with IllegalArgumentException
          // instead of returning null.
          if ("layout/x35_main_activity_common_guide_0".equals(tag)) {
            return new X35MainActivityCommonGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_common_guide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views arrive as an array, and a null or empty array leaves nothing
    // to bind.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read. Because the switch below has no cases, a registered
      // layout with a tag still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Maps a root tag back to its layout id. For example, layout/x35_main_activity_common_guide_0
    // gives R.layout.x35_main_activity_common_guide, and any other tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Reverses the BR constants: 34 gives vm, and an id that is not in the table gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, holding the base adapter mapper and the mappers of two
    // library modules, so bindings declared there are found too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    result.add(new com.bravora.modulemain.DataBinderMapperImpl());
    return result;
  }

  /**
   * This nested holder class fills its name entries only when convertBrIdToString first touches
   * it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "rightTextName");
      sKeys.put(2, "data");
      sKeys.put(3, "onProgressChanged");
      sKeys.put(4, "clickable");
      sKeys.put(5, "storageStatus");
      sKeys.put(6, "networkTypeAutoTag");
      sKeys.put(7, "deviceName");
      sKeys.put(8, "btnAction");
      sKeys.put(9, "rightImage");
      sKeys.put(10, "rightText");
      sKeys.put(11, "showCheckBox");
      sKeys.put(12, "networkType4G");
      sKeys.put(13, "subTitle");
      sKeys.put(14, "deviceImgUrl");
      sKeys.put(15, "checked");
      sKeys.put(16, "onClickConfirm");
      sKeys.put(17, "model");
      sKeys.put(18, "desText");
      sKeys.put(19, "showErr");
      sKeys.put(20, "info");
      sKeys.put(21, "devId");
      sKeys.put(22, "image");
      sKeys.put(23, "buttonText");
      sKeys.put(24, "item");
      sKeys.put(25, "visibility");
      sKeys.put(26, "level");
      sKeys.put(27, "checkable");
      sKeys.put(28, "titleRightIcon");
      sKeys.put(29, "placeDrawable");
      sKeys.put(30, "devName");
      sKeys.put(31, "deviceVersionText");
      sKeys.put(32, "progressStr");
      sKeys.put(33, "rightIconId");
      sKeys.put(34, "vm");
      sKeys.put(35, "deviceStatusTitle");
      sKeys.put(36, "deviceStatusText");
      sKeys.put(37, "supportSwitchNetworkType");
      sKeys.put(38, "rightTextColor");
      sKeys.put(39, "titleRightImage");
      sKeys.put(40, "canEdit");
      sKeys.put(41, "description_1");
      sKeys.put(42, "errorDrawable");
      sKeys.put(43, "description_2");
      sKeys.put(44, "title");
      sKeys.put(45, "onStopTrackingTouch");
      sKeys.put(46, "deviceIDText");
      sKeys.put(47, "hasNewVersion");
      sKeys.put(48, "networkTypeWifiTag");
      sKeys.put(49, "titleBarName");
      sKeys.put(50, "titleColor");
      sKeys.put(51, "networkType4GTag");
      sKeys.put(52, "networkRemind");
      sKeys.put(53, "alpha");
      sKeys.put(54, "option3");
      sKeys.put(55, "onClickAdd");
      sKeys.put(56, "option4");
      sKeys.put(57, "option1");
      sKeys.put(58, "option2");
      sKeys.put(59, "showNext");
      sKeys.put(60, "hasBought");
      sKeys.put(61, "networkTypeAuto");
      sKeys.put(62, "networkTypeWiFi");
      sKeys.put(63, "rightTextBg");
      sKeys.put(64, "option5");
      sKeys.put(65, "showHelpIcon");
      sKeys.put(66, "showStatus");
      sKeys.put(67, "titleRightText");
      sKeys.put(68, "devModelText");
      sKeys.put(69, "onClickCancel");
      sKeys.put(70, "progress");
      sKeys.put(71, "deviceBaseInfoText");
      sKeys.put(72, "time");
      sKeys.put(73, "showDevModel");
      sKeys.put(74, "rtlDirection");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/x35_main_activity_common_guide_0", com.dalvafen.eseecloud30.R.layout.x35_main_activity_common_guide);
    }
  }
}
