package insets;

/**
 * What is kept about a view in ViewStateStore.viewInfos.
 */
public final class ViewInfo {
}
