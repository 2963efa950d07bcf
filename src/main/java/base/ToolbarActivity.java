/*
 * Sets the support action bar's title from a string.
 */
package base;

/**
 * An activity whose action bar shows a title of its own.
 */
public class ToolbarActivity extends ActivityBase {

  public void setToolbarTitle(String title) {
    getSupportActionBar().setTitle(title);
  }
}
