package com.welnera.library;

public final class R {
	public static final class styleable {
		/**
		 * Attributes that can be used with a CircleImageView. <br>
		 * Includes the following attributes:
		 * <p>
		 * <table border="2" width="85%" align="center" cellpadding="5">
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_border_color com.welnera.library:border_color}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_border_width com.welnera.library:border_width}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CircleImageView_border_color
		 * @see #CircleImageView_border_width
		 */
		public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.welnera.library.R.attr#border_color} attribute's value can be
		 * found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.welnera.library:border_color
		 */
		public static final int CircleImageView_border_color = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.welnera.library.R.attr#border_width} attribute's value can be
		 * found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.welnera.library:border_width
		 */
		public static final int CircleImageView_border_width = 0;
	};
	public static final class string {
		public static final int ampm_circle_radius_multiplier = 0x7f07000d;
		public static final int app_name = 0x7f07000e;
		public static final int circle_radius_multiplier = 0x7f070025;
		public static final int circle_radius_multiplier_24HourMode = 0x7f070026;
		public static final int day_of_week_label_typeface = 0x7f07002c;
		public static final int day_picker_description = 0x7f070000;
		public static final int deleted_key = 0x7f070001;
		public static final int done_label = 0x7f070002;
		public static final int hour_picker_description = 0x7f070003;
		public static final int item_is_selected = 0x7f070004;
		public static final int minute_picker_description = 0x7f070005;
		public static final int numbers_radius_multiplier_inner = 0x7f07005c;
		public static final int numbers_radius_multiplier_normal = 0x7f07005d;
		public static final int numbers_radius_multiplier_outer = 0x7f07005e;
		public static final int radial_numbers_typeface = 0x7f070061;
		public static final int sans_serif = 0x7f070068;
		public static final int select_day = 0x7f070006;
		public static final int select_hours = 0x7f070007;
		public static final int select_minutes = 0x7f070008;
		public static final int select_year = 0x7f070009;
		public static final int year_picker_description = 0x7f07000a;
		public static final int selection_radius_multiplier = 0x7f070069;
		public static final int text_size_multiplier_inner = 0x7f07008b;
		public static final int text_size_multiplier_normal = 0x7f07008c;
		public static final int text_size_multiplier_outer = 0x7f07008d;
		public static final int time_placeholder = 0x7f07008e;
		public static final int time_separator = 0x7f07008f;
	};
	public static final class layout {
		public static final int date_picker_dialog = 0x7f040025;
		public static final int date_picker_done_button = 0x7f040026;
		public static final int date_picker_header_view = 0x7f040027;
		public static final int date_picker_selected_date = 0x7f040028;
		public static final int date_picker_view_animator = 0x7f040029;
		public static final int year_label_text_view = 0x7f040040;
	};
	/**
	 * Dimension values are a floating point number followed by a dimension
	 * unit. For example, 15.5sp or 12px. Each unit has a unique name, but you
	 * should be aware of how the units are related to one another. Density
	 * Pixels - dp The density-dependent pixel represents the same physical size
	 * on a screen, no matter what density the screen has. It's the same as a
	 * pixel on a 160 dpi screen, so on such a screen 1 dp = 1 px. On any other
	 * screen, the Android system adds or removes pixels to compensate for the
	 * difference in density. So you can use dp to ensure that your user
	 * interface works properly on all screens. Scale Independent Pixel - sp
	 * Similar to dp, this unit is also scaled according to screen density, but
	 * also scaled according to the user's font preference. When specifying text
	 * sizes, always use sp, so the size is adjusted for both the screen density
	 * and user's preference. Points - pt A point is specified as 1/72nd of an
	 * inch, based on the physical screen size. Inches - in A physical
	 * measurement, based on the physical size of the screen. Millimeters - mm
	 * This is also a physical measurement, based on the physical size of the
	 * screen.
	 */
	public static final class dimen {
		public static final int ampm_label_size = 0x7f060033;
		public static final int ampm_left_padding = 0x7f060034;
		public static final int date_picker_component_width = 0x7f06003a;
		public static final int date_picker_header_height = 0x7f06003b;
		public static final int date_picker_header_text_size = 0x7f06003c;
		public static final int date_picker_view_animator_height = 0x7f06003d;
		public static final int day_number_select_circle_radius = 0x7f06003e;
		public static final int day_number_size = 0x7f06003f;
		public static final int done_label_size = 0x7f06004c;
		public static final int extra_time_label_margin = 0x7f06004d;
		public static final int header_height = 0x7f06004e;
		public static final int minimum_margin_sides = 0x7f060050;
		public static final int minimum_margin_top_bottom = 0x7f060051;
		public static final int picker_dimen = 0x7f060057;
		public static final int separator_padding = 0x7f060058;
		public static final int time_label_size = 0x7f060060;
		public static final int year_label_text_size = 0x7f060062;
		public static final int month_day_label_text_size = 0x7f060052;
		public static final int month_label_size = 0x7f060053;
		public static final int month_list_item_header_height = 0x7f060054;
		public static final int selected_calendar_layout_height = 0x7f060000;
		public static final int selected_date_day_size = 0x7f060001;
		public static final int selected_date_month_size = 0x7f060002;
		public static final int selected_date_year_size = 0x7f060003;
		public static final int month_select_circle_radius = 0x7f060055;
		public static final int year_label_height = 0x7f060061;
	};
	/**
	 * Color values are in the form $RRGGBB or #AARRGGBB. Can be used anywhere
	 * that a colour value or drawable is required, e.g.
	 * <code>android:background = "@color/opaque_red"</code> Also see a color
	 * state list
	 */
	public static final class color {
		public static final int ampm_text_color = 0x7f080000;
		public static final int blue = 0x7f08000e;
		public static final int calendar_header = 0x7f080013;
		public static final int circle_background = 0x7f080014;
		public static final int darker_blue = 0x7f080015;
		public static final int date_picker_selector = 0x7f080038;
		public static final int date_picker_text_normal = 0x7f080016;
		public static final int date_picker_view_animator = 0x7f080017;
		public static final int date_picker_year_selector = 0x7f080039;
		public static final int done_text_color = 0x7f08003a;
		public static final int done_text_color_disabled = 0x7f080018;
		public static final int done_text_color_normal = 0x7f080019;
		public static final int line_background = 0x7f080023;
		public static final int numbers_text_color = 0x7f080024;
		public static final int transparent_black = 0x7f080035;
		public static final int white = 0x7f080036;
	};
	public static final class attr {
		public static final int border_color = 0x7f010001;
		public static final int border_width = 0x7f010000;
	};
	public static final class id {
		public static final int animator = 0x7f090000;
		public static final int date_picker_day = 0x7f090001;
		public static final int date_picker_header = 0x7f090002;
		public static final int date_picker_month = 0x7f090003;
		public static final int date_picker_month_and_day = 0x7f090004;
		public static final int date_picker_year = 0x7f090005;
		public static final int done = 0x7f090007;
		public static final int month_text_view = 0x7f090009;
		public static final int day_picker_selected_date_layout = 0x7f090006;
	};
}
