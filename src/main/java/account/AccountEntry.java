package account;

/**
 * Injector of AccountMenuFragment: the view component (com.renretia.unified.nets.ViewComponentImpl) implements it,
 * and the fragment casts its generated component to it before reading the providers it needs.
 */
public interface AccountEntry {
}
