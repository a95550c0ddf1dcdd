package ohho.android.paint.kids.kids;

/**
 * The paint screen in landscape: the same tools as D_A_Paint_ver, with the orientation fixed by
 * the manifest.
 */
public class D_A_Paint_hori extends D_A_Paint_ver {
}
