/*
 * Builds one of three introduction screens, chosen by comparing a string argument against three
 * string resources. The matching layout is inflated, and its title and two description text views
 * get custom fonts through AndroidUtils, so the "introduction screen" argument must be set before
 * the view is created.
 */
package in.taldenor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.utils.AndroidUtils;

public class IntroductionFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view =null;
			// The argument is compared by string content against each resource in turn, and the
			// first match decides which layout is used.
			String getIntroScreenTag=getArguments().getString("introduction screen");
			if(getIntroScreenTag.equals(getResources().getString(R.string.first_introduction_screen)))
			{
				
				// Each branch inflates with attachToRoot false, because the fragment manager adds
				// the returned view to the container itself.
				view = inflater.inflate(R.layout.fragment_first_introduction_screen, container, false);
				// On each screen the title gets one font file and both description views share
				// another. The view ids differ per screen, so a new screen needs its own ids here.
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_title_1), "MuseoSansRounded-700.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_1), "MuseoSansRounded-300.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_1_ext), "MuseoSansRounded-300.otf");
			}
			else if(getIntroScreenTag.equals(getResources().getString(R.string.second_introduction_screen)))
			{
				view = inflater.inflate(R.layout.fragment_second_introduction_screen, container, false);
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_title_2), "MuseoSansRounded-700.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_2), "MuseoSansRounded-300.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_2_ext), "MuseoSansRounded-300.otf");
		}
			else if(getIntroScreenTag.equals(getResources().getString(R.string.third_introduction_screen)))
			{
				view = inflater.inflate(R.layout.fragment_third_introduction_screen, container, false);
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_title_3), "MuseoSansRounded-700.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_3), "MuseoSansRounded-300.otf");
				AndroidUtils.setCustomFont(getActivity(),(TextView)view.findViewById(R.id.key_feature_description_3_ext), "MuseoSansRounded-300.otf");
			}
		
			
			// When the tag matches none of the three resources, view is still null and null is
			// returned, so the fragment shows no UI.
			return view;
		}

		
	}
