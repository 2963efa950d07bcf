package app.football.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrilia.football.R;

/**
 * {@link Fragment} with a tutorial message and animated football terrain.
 */
public class TutorialPageFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Create the basic layout
    int tutorial = 0;
    Bundle args = getArguments();
    if (args != null) {
      tutorial = args.getInt("tutorial_fragment_position", 0);
    }
    View root;
    // Unknown positions fall back to the first page's layout.
    switch(tutorial) {
      case 0:
        root = inflater.inflate(R.layout.tutorial_first_page, container, false);
        break;
      case 1:
        root = inflater.inflate(R.layout.tutorial_second_page, container, false);
        break;
      case 2:
        root = inflater.inflate(R.layout.tutorial_third_page, container, false);
        break;
      default:
        root = inflater.inflate(R.layout.tutorial_first_page, container, false);
        break;
    }

    // Find the football terrain and replace the fragment
    FragmentManager fm = getChildFragmentManager();
    // Any fragment already registered under TAG in this manager is reused rather than recreated.
    // It gets this page's arguments.
    TutorialFootballFragment newFragment = (TutorialFootballFragment)fm.findFragmentByTag(TutorialFootballFragment.TAG);

    // Create football field fragment if it doesn't already exist
    if (newFragment == null) {
      // Instantiate the football field fragment
      newFragment = new TutorialFootballFragment();
    }

    // Pass the page index to the football page fragment for setting up the terrain
    newFragment.setArguments(args);

    // Add the football field fragment to the container
    FragmentTransaction ft = fm.beginTransaction();
    // R.id.tutorial_football_container must exist in all three page layouts. Using the tag lets
    // the lookup above find this fragment later.
    ft.replace(R.id.tutorial_football_container, newFragment, TutorialFootballFragment.TAG);
    // commit() schedules the transaction rather than running it immediately.
    ft.commit();

    return root;
  }
}
