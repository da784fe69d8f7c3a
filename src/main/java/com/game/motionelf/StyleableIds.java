/*
 * For each styled view, holds an int array with one entry per attribute, plus int constants that
 * give each attribute's position in that array. A constant named Group_attr indexes the array
 * named Group, so CircleImageView_border_color = 1 selects the second of CircleImageView's two
 * entries. Positions follow the array order, not the order in which the constants are written, so
 * the constants must stay in step with their array's length and order.
 */
package com.game.motionelf;

/**
 * Represents the indices that each {@code [declare-styleable]} element's inner
 * attributes have.
 */
public final class StyleableIds {

	public static final int[]	CircleImageView			= { 0x7f010032, 0x7f010033 };

	public static final int		CircleImageView_border_width	= 0;

	public static final int		CircleImageView_border_color	= 1;

	/**
	 * Six entries; the DragTopLayout_ constants cover positions 0 to 5, with dtlCollapseOffset
	 * first and dtlCaptureTop last.
	 */
	public static final int[]	DragTopLayout			= { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015 };

	public static final int		DragTopLayout_dtlCaptureTop			= 5;

	public static final int		DragTopLayout_dtlCollapseOffset		= 0;

	public static final int		DragTopLayout_dtlDragContentView	= 4;

	public static final int		DragTopLayout_dtlOpen				= 2;

	public static final int		DragTopLayout_dtlOverDrag			= 1;

	public static final int		DragTopLayout_dtlTopView			= 3;

	/**
	 * Nineteen entries, indexed 0 to 18 by the MySwitch_ constants; for example MySwitch_thumb is
	 * 0 and MySwitch_backgroundMask is 18.
	 */
	public static final int[]	MySwitch		= { 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };

	public static final int		MySwitch_backgroundMask				= 18;

	public static final int		MySwitch_drawableOff				= 5;

	public static final int		MySwitch_drawableOn					= 4;

	public static final int		MySwitch_leftBackground				= 16;

	public static final int		MySwitch_orientation				= 15;

	public static final int		MySwitch_pushStyle					= 6;

	public static final int		MySwitch_rightBackground			= 17;

	public static final int		MySwitch_switchMinHeight			= 13;

	public static final int		MySwitch_switchMinWidth				= 12;

	public static final int		MySwitch_switchPadding				= 14;

	public static final int		MySwitch_switchTextAppearanceAttrib	= 11;

	public static final int		MySwitch_textOff					= 3;

	public static final int		MySwitch_textOn						= 2;

	public static final int		MySwitch_textOnThumb				= 7;

	public static final int		MySwitch_thumb						= 0;

	public static final int		MySwitch_thumbExtraMovement			= 8;

	public static final int		MySwitch_thumbTextPadding			= 9;

	public static final int		MySwitch_track						= 1;

	public static final int		MySwitch_trackTextPadding			= 10;

	/**
	 * Three entries, positions 0 to 2; slidingBlock is the first.
	 */
	public static final int[]	PagerSlidingTabStrip	= { 0x7f010034, 0x7f010035, 0x7f010036 };

	public static final int		PagerSlidingTabStrip_allowWidthFull		= 1;

	public static final int		PagerSlidingTabStrip_disableViewPager	= 2;

	public static final int		PagerSlidingTabStrip_slidingBlock		= 0;

	/**
	 * Five entries; RatingBar_starImageSize selects position 0 and RatingBar_clickable position 4.
	 */
	public static final int[]	RatingBar				= { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };

	public static final int		RatingBar_clickable							= 4;

	public static final int		RatingBar_starCount							= 1;

	public static final int		RatingBar_starEmpty							= 2;

	public static final int		RatingBar_starFill							= 3;

	public static final int		RatingBar_starImageSize						= 0;

	/**
	 * Eight entries, positions 0 to 7; android_scaleType is at 0, ahead of all the sriv_
	 * attributes, and sriv_oval is at 7.
	 */
	public static final int[]	SelectableRoundedImageView	= { 0x0101011d, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d };

	public static final int		SelectableRoundedImageView_android_scaleType	= 0;

	public static final int		SelectableRoundedImageView_sriv_border_color	= 6;

	public static final int		SelectableRoundedImageView_sriv_border_width	= 5;

	public static final int		SelectableRoundedImageView_sriv_left_bottom_corner_radius	= 3;

	public static final int		SelectableRoundedImageView_sriv_left_top_corner_radius		= 1;

	public static final int		SelectableRoundedImageView_sriv_oval						= 7;

	public static final int		SelectableRoundedImageView_sriv_right_bottom_corner_radius	= 4;

	public static final int		SelectableRoundedImageView_sriv_right_top_corner_radius		= 2;

	/**
	 * Eleven entries, positions 0 to 10, one for each SlidingTab_ constant ending in We.
	 */
	public static final int[]	SlidingTab				= { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };

	public static final int		SlidingTab_pstsDividerColorWe				= 2;

	public static final int		SlidingTab_pstsDividerPaddingWe				= 5;

	public static final int		SlidingTab_pstsIndicatorColorWe				= 0;

	public static final int		SlidingTab_pstsIndicatorHeightWe			= 3;

	public static final int		SlidingTab_pstsScrollOffsetWe				= 7;

	public static final int		SlidingTab_pstsShouldExpandWe				= 9;

	public static final int		SlidingTab_pstsTabBackgroundWe				= 8;

	public static final int		SlidingTab_pstsTabPaddingLeftRightWe		= 6;

	public static final int		SlidingTab_pstsTextAllCapsWe				= 10;

	public static final int		SlidingTab_pstsUnderlineColorWe				= 1;

	public static final int		SlidingTab_pstsUnderlineHeightWe			= 4;

	/**
	 * Eight entries indexed 0 to 7; textColor is at 0 and textAllCaps at 7.
	 */
	public static final int[]	mySwitchTextAppearanceAttrib	= { 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };

	public static final int		mySwitchTextAppearanceAttrib_textAllCaps	= 7;

	public static final int		mySwitchTextAppearanceAttrib_textColor		= 0;

	public static final int		mySwitchTextAppearanceAttrib_textColorHighlight	= 4;

	public static final int		mySwitchTextAppearanceAttrib_textColorHint	= 5;

	public static final int		mySwitchTextAppearanceAttrib_textColorLink	= 6;

	public static final int		mySwitchTextAppearanceAttrib_textSize		= 1;

	public static final int		mySwitchTextAppearanceAttrib_textStyle		= 2;

	public static final int		mySwitchTextAppearanceAttrib_typeface		= 3;
}
