// Stand-in for Material's minified edge-treatment base class (t1.e_2), which app.bottombar.CradleState extends.
package t1;

public class e_2 {
}
