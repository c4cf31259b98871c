package app.prepaid.router

import app.ui.BaseFragment

/**
 * Where the prepaid card history screen (nets.prepaid.PrepaidCardFragment) opens its follow-up
 * screens from: [fragment] is the screen itself, cleared when its view goes.
 */
class PrepaidCardRouter(var fragment: BaseFragment?)
