// Stand-in for Nammu's PermissionCallback (pl.tajchert.nammu): a() when every permission is granted, b() otherwise.
package pl.tajchert.nammu;

public interface c {
    void a();

    void b();
}
