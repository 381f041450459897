console.log("static route test asset");
