/*
 * Collects a target weight, a cycle and an optional activity level, then hands them to a listener
 * when the enter button is pressed. Callers set values with setData and a listener before the
 * dialog is shown. onCreate wires the views and their handlers, and onStart later fills the fields
 * from the stored values and formats the default-range text. The four activity boxes act as a
 * single choice. The box section is shown only while the typed target is below the selected user's
 * weight, which is read from the application singleton.
 */
package com.welnera.healtheveryone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;

public class TargetWeightDialog extends Dialog
{
	/**
	 * Used for the toast and for reading the default-range format string in onStart.
	 */
	private Context mContext;

	public interface TargetWeightDialogListener
	{
		public void targetWeightDialogClick(float weight, float cycle, int type);
	}

	/**
	 * Receives the parsed inputs; when null, pressing enter only closes the dialog.
	 */
	private TargetWeightDialogListener mTargetWeightDialogListener;

	public TargetWeightDialog(Context context, int theme)
	{
		super(context, theme);
		mContext = context;
	}

	private ImageButton cEnter;
	private EditText cWeight;
	private EditText cCycle;
	private TextView cDefaultWeight;
	private CheckBox cNoSports;
	private CheckBox cLittleSports;
	private CheckBox cCommonSports;
	private CheckBox cMostSports;
	private LinearLayout cSportsLayout;

	/**
	 * Preset target weight and cycle; 0 means none, which leaves the matching field as the layout
	 * has it.
	 */
	private float mWeight;
	private float mCycle;
	/**
	 * Bounds formatted into the default-range text in onStart, low first and then high.
	 */
	private float mWeightDefaultLow;
	private float mWeightDefaultHigh;

	/**
	 * Only stores the values; they reach the views in onStart, so call this before show for them
	 * to appear.
	 */
	public void setData(float weight, float cycle, float weightDefaultLow, float weightDefaultHigh)
	{
		mWeight = weight;
		mCycle = cycle;
		mWeightDefaultLow = weightDefaultLow;
		mWeightDefaultHigh = weightDefaultHigh;
	}

	public void setTargetWeightDialogListener(TargetWeightDialogListener targetWeightDialogListener)
	{
		mTargetWeightDialogListener = targetWeightDialogListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_target_weight);

		cEnter = (ImageButton)findViewById(R.id.dialog_target_weight_enter);
		cWeight = (EditText)findViewById(R.id.dialog_target_weight_weight);
		cCycle = (EditText)findViewById(R.id.dialog_target_weight_cycle);
		cDefaultWeight = (TextView)findViewById(R.id.dialog_target_weight_default_weight);
		cNoSports = (CheckBox)findViewById(R.id.dialog_target_weight_no_sports);
		cLittleSports = (CheckBox)findViewById(R.id.dialog_target_weight_litter_sports);
		cCommonSports = (CheckBox)findViewById(R.id.dialog_target_weight_common_sports);
		cMostSports = (CheckBox)findViewById(R.id.dialog_target_weight_most_sports);
		cSportsLayout = (LinearLayout)findViewById(R.id.dialog_target_weight_sports_layout);

		cEnter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both inputs are required. If either is empty or only a decimal point, a toast is
				// shown and the dialog stays open.
				if (TextUtils.isEmpty(cWeight.getText().toString().replace(".", ""))
						|| TextUtils.isEmpty(cCycle.getText().toString().replace(".", "")))
				{
					Toast.makeText(mContext, "请输入目标体重和周期", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Activity code passed to the listener: 1 for the first box, 2 for the second,
					// 3 for the fourth; a checked third box and no checked box both leave 0.
					int sportType = 0;
					if (cNoSports.isChecked())
					{
						sportType = 1;
					}
					else if (cLittleSports.isChecked())
					{
						sportType = 2;
					}
					else if (cMostSports.isChecked())
					{
						sportType = 3;
					}

					// With a listener set, the dialog stays open here, so closing it is left to
					// the listener.
					if (mTargetWeightDialogListener != null)
					{
						float weight = Float.parseFloat(cWeight.getText().toString());
						float cycle = Float.parseFloat(cCycle.getText().toString());
						mTargetWeightDialogListener.targetWeightDialogClick(weight, cycle, sportType);
					}
					else
					{
						dismiss();
					}
				}
			}
		});

		// Checking any box clears the other three, so at most one stays checked; unchecking
		// changes nothing. The cleared boxes fire their own handlers with false, which return at
		// once, so the handlers do not loop.
		cNoSports.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean reIsChecked)
			{
				if (reIsChecked)
				{
					cLittleSports.setChecked(false);
					cCommonSports.setChecked(false);
					cMostSports.setChecked(false);
				}
			}
		});
		cLittleSports.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean reIsChecked)
			{
				if (reIsChecked)
				{
					cNoSports.setChecked(false);
					cCommonSports.setChecked(false);
					cMostSports.setChecked(false);
				}
			}
		});
		cCommonSports.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean reIsChecked)
			{
				if (reIsChecked)
				{
					cLittleSports.setChecked(false);
					cNoSports.setChecked(false);
					cMostSports.setChecked(false);
				}
			}
		});
		cMostSports.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean reIsChecked)
			{
				if (reIsChecked)
				{
					cLittleSports.setChecked(false);
					cCommonSports.setChecked(false);
					cNoSports.setChecked(false);
				}
			}
		});
		// The activity options only matter for losing weight. The section shows only while the
		// typed target is below the selected user's current weight; a lone decimal point is no
		// target yet.
		cWeight.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (!TextUtils.isEmpty(cWeight.getText().toString().replace(".", "")))
				{
					float weightF = Float.parseFloat(cWeight.getText().toString());
					if (weightF < HealthEverOneApplication.getInstance().getSelectUserInfo().getWeight())
					{
						cSportsLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						cSportsLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					cSportsLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onStart()
	{
		// A stored weight of 60 is shown as "60.0" with the cursor after it. The box section shows
		// if 60 is below the selected user's weight.
		if (mWeight != 0)
		{
			cWeight.setText("" + mWeight);
			cWeight.setSelection(cWeight.getText().length());
			if (mWeight < HealthEverOneApplication.getInstance().getSelectUserInfo().getWeight())
			{
				cSportsLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				cSportsLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			cSportsLayout.setVisibility(View.GONE);
		}

		// A cycle of 0 leaves the field untouched; a cycle of 12 shows as "12.0".
		if (mCycle != 0)
		{
			cCycle.setText("" + mCycle);
		}

		cWeight.requestFocus();

		// The resource is a format string; low and high fill its first two placeholders in that
		// order.
		String dataTemp = mContext.getResources().getString(R.string.target_weight_default_text);
		String data = String.format(dataTemp, mWeightDefaultLow, mWeightDefaultHigh);
		cDefaultWeight.setText(data);

		super.onStart();
	}

}
