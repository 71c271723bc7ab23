/*
 * Runs a web search once the user confirms. The index picks one of ten search or shopping site
 * URLs, the query is appended to it, and UiHelper.openUrl opens the result. Indexes 0 to 8 each
 * pick one site, and any other value picks the last.
 */
package app.listener;

import cc.studio97.qrqr.Page.QrActivity;
import app.settings.BaseActivity;
import app.settings.UiHelper;

public final class SearchAction implements UiHelper.Callback {
  private final QrActivity activity;
  private final int index;
  private final String query;

  public SearchAction(QrActivity o, String query, int index) {
    this.index = index;
    this.activity = o;
    this.query = query;
  }

  public final void onConfirm() {
    // No encoding is applied here: a query such as "a b" is appended with its space as it is.
    String q = this.query;
    BaseActivity o = this.activity;
    switch (this.index) {
      case 0:
        UiHelper.openUrl(o.context, "https://petalsearch.com/search?query=" + q);
        break;
      case 1:
        UiHelper.openUrl(o.context, "https://www.baidu.com/s?wd=" + q);
        break;
      case 2:
        UiHelper.openUrl(o.context, "https://bing.com/search?q=" + q);
        break;
      case 3:
        UiHelper.openUrl(o.context, "https://yandex.com/search/?text=" + q);
        break;
      case 4:
        UiHelper.openUrl(o.context, "https://www.google.com/search?q=" + q);
        break;
      case 5:
        UiHelper.openUrl(o.context, "https://main.m.taobao.com/search/index.html?q=" + q);
        break;
      case 6:
        UiHelper.openUrl(o.context, "https://so.m.jd.com/ware/search.action?keyword=" + q);
        break;
      case 7:
        UiHelper.openUrl(o.context, "http://search.m.dangdang.com/search.php?keyword=" + q);
        break;
      case 8:
        UiHelper.openUrl(o.context, "https://www.amazon.com/s?k=" + q);
        break;
      // Catches index 9 and any value outside 0 to 8.
      default:
        UiHelper.openUrl(o.context, "https://www.ebay.com/sch/i.html?_nkw=" + q);
        break;
    }
  }
  
}
