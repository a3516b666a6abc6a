/*
 * Holds twenty String values, one per field, each field named by a two-letter code, with a getter
 * and a setter for every field. An instance is built either empty, with fields set one by one
 * afterwards, or through the twenty-argument constructor. No field is checked or defaulted, so a
 * value never supplied stays null and its getter returns null.
 */
package vn.norneto.binh.foreveralone.models;

public class CountryCode {

    private String vi, en, es, tr, ar, zh, ko, ja, bn, ru, de, pt,
            th, km, fr, in, hi, pl, it, uk;

    /**
     * Leaves every field null until its setter runs.
     */
    public CountryCode() {
    }

    /**
     * The constructor takes hi before in, while the fields declare in before hi. Callers passing
     * arguments positionally must follow this parameter order, or the two values end up swapped.
     */
    public CountryCode(String vi, String en, String es, String tr, String ar,
                       String zh, String ko, String ja, String bn, String ru, String de,
                       String pt, String th, String km, String fr, String hi, String in,
                       String pl, String it, String uk) {
        this.vi = vi;
        this.en = en;
        this.es = es;
        this.tr = tr;
        this.ar = ar;
        this.zh = zh;
        this.ko = ko;
        this.ja = ja;
        this.bn = bn;
        this.ru = ru;
        this.de = de;
        this.pt = pt;
        this.th = th;
        this.km = km;
        this.fr = fr;
        // in and hi are assigned by name here, so their differing parameter order does not mix up
        // the stored values.
        this.in = in;
        this.hi = hi;
        this.pl = pl;
        this.it = it;
        this.uk = uk;
    }

    public String getAr() {
        return ar;
    }

    public String getBn() {
        return bn;
    }

    public String getDe() {
        return de;
    }

    public String getEn() {
        return en;
    }

    public String getEs() {
        return es;
    }

    public String getFr() {
        return fr;
    }

    public String getHi() {
        return hi;
    }

    public String getIn() {
        return in;
    }

    public String getIt() {
        return it;
    }

    public String getJa() {
        return ja;
    }

    public String getKm() {
        return km;
    }

    public String getKo() {
        return ko;
    }

    public String getPl() {
        return pl;
    }

    public String getPt() {
        return pt;
    }

    public String getRu() {
        return ru;
    }

    public String getTh() {
        return th;
    }

    public String getTr() {
        return tr;
    }

    public String getUk() {
        return uk;
    }

    public String getVi() {
        return vi;
    }

    public String getZh() {
        return zh;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
