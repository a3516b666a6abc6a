package singleton;

public class Singleton {
    //khởi tạo 1 đối tượng thuộc lớp Singleton
    private  static Singleton instance;
    //phương thức khởi tạo không cho phép lớp khác truy cập nó
    private Singleton(){}
    /**
     * Creates the instance lazily on first call; the null check is not synchronized, so concurrent
     * first calls may each construct one.
     */
    public static Singleton getInstance(){
        if (instance==null){
            instance=new Singleton();
        }
        return  instance;
    }
}
