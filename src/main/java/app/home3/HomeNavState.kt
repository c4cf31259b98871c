package app.home3

/**
 * Navigation state of the home screen (HomeFragment.navState): [stateHolder] is the navigator
 * (app.navigation2.FragmentNavigator on the home screen) that smart prompts open their screens with.
 */
class HomeNavState(@JvmField var stateHolder: Any?)
