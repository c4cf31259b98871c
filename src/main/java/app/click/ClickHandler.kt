package app.click

/**
 * The click state of a banner pager (AnnouncementAdapter.state, the marketing banner adapter's
 * state): the banners shown ([items]) and the screen that shows them ([host]).
 * AnnouncementClickHandler opens items[position].url through it. [kind] tells the lists apart
 * (14 = announcements, MultiTaskHandler; 15 = marketing banners, banner.MarketingPresenter).
 */
class ClickHandler(val kind: Int, val items: ArrayList<*>, val host: Any?)
