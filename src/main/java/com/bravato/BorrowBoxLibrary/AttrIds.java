package com.bravato.BorrowBoxLibrary;

// Groups of attribute resource ids used to read styled attributes.
public abstract class AttrIds {
  /**
   * Each array is read by position, so the index of a value in its array is the index its result
   * comes back at. The values stay in ascending order, and the arrays are public and writable by
   * any caller.
   */
  public static final int[] firstAttrIds = {
    2130969491,
    2130969492,
    2130970437
  };

  public static final int[] secondAttrIds = {
    2130970014,
    2130970017,
    2130970018,
    2130970432,
    2130970433
  };

  public static final int[] thirdAttrIds = {
    2130969248,
    2130969547,
    2130969552
  };

  public static final int[] fourthAttrIds = {
    2130970489
  };

  public static final int[] fifthAttrIds = {
    2130968651,
    2130968652,
    2130968986,
    2130969562,
    2130969779,
    2130970572,
    2130970800
  };

  public static final int[] sixthAttrIds = {
    2130970425
  };

  public static final int[] seventhAttrIds = {
    2130968576
  };

  /*
   * The arrays under the names the views read them by. The index constants are positions in
   * their array.
   */
  public static final int[] CoverView = thirdAttrIds;
  public static final int CoverView_show_cover_detail = 1;
  public static final int CoverView_show_rounded_cover = 2;
  public static final int[] stackingViewGroup = R.styleable.StackingViewGroup;
  public static final int[] whiteLabelCollapsingToolbar = sixthAttrIds;
  public static final int[] themeButtonAttrs = R.styleable.ThemeButton;
}
