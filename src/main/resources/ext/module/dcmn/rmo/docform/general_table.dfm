rp {
  v=1.00;
  s=iso-a4;
  o=l;

  rh {
    h=84.0;
  }

  ph {
    h=22.0;
    l(,2,0,770,0,0.6S,);
    r(,4,4,770,20,fn=Dialog.italic,fs=9.0,fi,v="${tableHeader}");
    l(,2,20,770,20,0.6S,);
  }

  pc {
    h=14.0;
    r(,4,0,770,12,fn=Dialog.italic,fs=9.0,fi,v="${tableRow}");
  }

  pf {
    h=28.0;
  }
}
