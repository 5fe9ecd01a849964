/*
 * Holds one booking record as a set of String fields, each paired with a setter that only stores
 * the value and a getter that only returns it. No method validates, converts or combines fields,
 * so every value, including coordinates, price and seat count, stays as text and callers must
 * parse it themselves. Instances share no state and need no call order; any field not yet set
 * reads back as null.
 */
package gaurav.otodriver.app.FRAGMENT;

/**
 * Fields have package access, so code in the same package can read or assign them directly without
 * going through the accessors below.
 */
public class SavedBooking {


    /**
     * Every field starts as null, so a getter called before its setter returns null rather than an
     * empty string.
     */
    String bookingno;
    String bookingdate;
    String bookingtime;
    String droptime;


    /**
     * Kept apart from bookingno; nothing in this class ties the two values together or checks that
     * they agree.
     */
    String bookingid;
    String paymentmode;
    String ridetype;
    /**
     * Separate from ridetype, with its own accessor pair; setting one leaves the other unchanged.
     */
    String rideetype;
    String bookingtype;



    String seats;
    String fromlocation;
    String tolocation;
    /**
     * Stored as text, so arithmetic needs a parse first, and a non-numeric value only fails at
     * that point.
     */
    String price;
    String nfcid;
    String address;
    String customerame;
    String customerid;
    String landmark;





    String status;
    /**
     * The four coordinate fields are plain strings with no format or range check;
     * Double.parseDouble throws NumberFormatException on text like "abc" and NullPointerException
     * on an unset field.
     */
    String flatitude;
    String flongitude;
    String tlongitude;
    String tlatitude;

    String mobilenumber;



    /**
     * Each setter overwrites the field with exactly what it is given, null or empty included, so
     * the last call wins.
     */
    public void setbookingid(String bookingid){
        this.bookingid=bookingid;
    }
    public String getbookingid(){
        return this.bookingid;
    }

    public void setbookingno(String bookingno){
        this.bookingno=bookingno;
    }
    public String getbookingno(){
        return this.bookingno;
    }
    public void setbookingdate(String bookingdate){
        this.bookingdate=bookingdate;
    }
    public String getbookingdate(){
        return this.bookingdate;
    }
    public void setseats(String seats){
        this.seats=seats;
    }
    public String getseats(){
        return this.seats;
    }


    public void setfromlocation(String fromlocation){
        this.fromlocation=fromlocation;
    }
    public String getfromlocation(){
        return this.fromlocation;
    }

    public void settolocation(String tolocation){
        this.tolocation=tolocation;
    }
    public String gettolocation(){
        return this.tolocation;
    }


    public void setprice(String price){
        this.price=price;
    }
    public String getprice(){
        return this.price;
    }
    public void setnfcid(String nfcid){
        this.nfcid=nfcid;
    }
    public String getnfcid(){
        return this.nfcid;
    }
    public void setaddress(String address){
        this.address=address;
    }
    public String getaddress(){
        return this.address;
    }

    public void setcustomerame(String customerame){
        this.customerame=customerame;
    }
    public String getcustomerame(){
        return this.customerame;
    }

    public void setcustomerid(String customerid){
        this.customerid=customerid;
    }
    public String getcustomerid(){
        return this.customerid;
    }

    public void setlandmark(String landmark){
        this.landmark=landmark;
    }
    public String getlandmark(){
        return this.landmark;
    }

    public void setbookingtime(String bookingtime){
        this.bookingtime=bookingtime;
    }
    public String getbookingtime(){
        return this.bookingtime;
    }


    public void setdroptime(String droptime){
        this.droptime=droptime;
    }
    public String getdroptime(){
        return this.droptime;
    }


    public void setstatus(String status){
        this.status=status;
    }
    public String getstatus(){
        return this.status;
    }


    public void setflatitude(String flatitude){
        this.flatitude=flatitude;
    }
    public String getflatitude(){
        return this.flatitude;
    }

    public void setflongitude(String flongitude){
        this.flongitude=flongitude;
    }
    public String getflongitude(){
        return this.flongitude;
    }

    /**
     * Same pattern as the other setters; the extra space before the equals sign changes nothing.
     */
    public void settlongitude(String tlongitude){
        this.tlongitude =tlongitude;
    }
    public String gettlongitude(){
        return this.tlongitude;
    }

    public void settlatitude(String tlatitude){
        this.tlatitude=tlatitude;
    }
    public String gettlatitude(){
        return this.tlatitude;
    }


    public void setpaymentmode(String paymentmode){
        this.paymentmode=paymentmode;
    }
    public String getpaymentmode(){
        return this.paymentmode;
    }


    public void setmobilenumber(String mobilenumber){
        this.mobilenumber=mobilenumber;
    }
    public String getmobilenumber(){
        return this.mobilenumber;
    }


    public void setridetype(String ridetype){
        this.ridetype=ridetype;
    }
    public String getridetype(){
        return this.ridetype;
    }

    public void setrideetype(String rideetype){
        this.rideetype=rideetype;
    }
    public String getrideetype(){
        return this.rideetype;
    }

    /**
     * Last accessor pair; like the rest it adds no checks, so any string is accepted as the
     * booking type.
     */
    public void setbookingtype(String bookingtype){
        this.bookingtype=bookingtype;
    }
    public String getbookingtype(){
        return this.bookingtype;
    }



}
