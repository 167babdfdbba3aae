package com.welnera.stubs;

/**
 * An account or a family member as the server stand-in keeps it. Its fields are the JSON keys of the
 * app's UserInfoEntity; the transient ones are the server's own and are never sent.
 */
public class Person {
    int id;
    String username = "";
    String headimg;
    String countrycode = "86";
    String phone = "";
    String birthdate = "";
    int age;
    int gender;
    float height;
    String qq;
    String wechat;
    String devicenumber;
    float weightinitial;
    float weightgoal;
    float autoweightgoal;
    float weight;
    float cycle;
    float autocycle;
    float score;
    String updatetime;
    String refreshtoken;
    String usertype = "0";
    int userstatus;

    /** The password as the client sends it: Base64 of the deterministic RSA ciphertext. */
    transient String password;
    /** Id of the account a family member belongs to; 0 for an account. */
    transient int owner;
}
